/*
 * The body posted to the geofences endpoint. Set the location point before sending, or Gson drops
 * the null field from the JSON.
 */
package com.drametia.cucumber.pulseofthenation.model.geofences;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of geofences: the device's position.
 */
public class GeofenceRequest {

    @SerializedName("location_point")
    @Expose
    private LocationPoint locationPoint;

    public void setLocationPoint(LocationPoint locationPoint) {
        this.locationPoint = locationPoint;
    }
}
