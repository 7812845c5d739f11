/*
 * Realm row for one geofence trigger, with its start and end, accuracy and position. PassiveTask
 * serialises these rows into the logs body.
 */
package com.drametia.cucumber.pulseofthenation.model.geofences;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A geofence trigger to report; kept while the report has not been accepted.
 */
public class TaskLog extends RealmObject {

    /**
     * Keyed by geofence id, so a later trigger of the same geofence resolves to the same row
     * rather than adding one.
     */
    @PrimaryKey
    @SerializedName("geofence_id")
    @Expose
    private int geofenceId;

    @SerializedName("start")
    @Expose
    private String start;

    @SerializedName("end")
    @Expose
    private String end;

    @SerializedName("accuracy")
    @Expose
    private String accuracy;

    @SerializedName("latitude")
    @Expose
    private double latitude;

    @SerializedName("longitude")
    @Expose
    private double longitude;

    /**
     * Realm needs this empty constructor to build instances itself. App code uses the full
     * constructor below.
     */
    public TaskLog() {
    }

    public TaskLog(int geofenceId, String start, String end, String accuracy, double latitude, double longitude) {
        this.geofenceId = geofenceId;
        this.start = start;
        this.end = end;
        this.accuracy = accuracy;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getGeofenceId() {
        return geofenceId;
    }
}
