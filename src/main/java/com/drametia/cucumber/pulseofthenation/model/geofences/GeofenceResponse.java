package com.drametia.cucumber.pulseofthenation.model.geofences;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of geofences: the fences near the posted position.
 */
public class GeofenceResponse {

    @SerializedName("geofences")
    @Expose
    private List<GeofencePoint> geofences;

    /**
     * Null, not empty, when the answer has no geofences key.
     */
    public List<GeofencePoint> getGeofences() {
        return geofences;
    }
}
