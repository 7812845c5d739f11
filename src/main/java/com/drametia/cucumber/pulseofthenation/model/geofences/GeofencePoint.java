/*
 * A geofence from the geofences answer, stored in Realm keyed by its int id with its centre,
 * radius, trigger rules and linked survey. spent is the only field with a setter, so it is the one
 * piece of state code changes after parsing. toString flattens a point into ten comma-separated
 * columns.
 */
package com.drametia.cucumber.pulseofthenation.model.geofences;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A geofence near the device: trigger type "single" (fires once per survey task), "multiple" (fires
 * until spent) or other; type entry, exit or dwell; action "passive" only logs.
 */
public class GeofencePoint extends RealmObject {

    /**
     * A primitive int, so a missing key parses as 0, as do radius and dwellTime.
     */
    @PrimaryKey
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("trigger_type")
    @Expose
    private String triggerType;

    @SerializedName("spent")
    @Expose
    private boolean spent;

    @SerializedName("survey")
    @Expose
    private GeofenceSurvey survey;

    @SerializedName("latitude")
    @Expose
    private double latitude;

    @SerializedName("longitude")
    @Expose
    private double longitude;

    @SerializedName("radius")
    @Expose
    private int radius;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("action")
    @Expose
    private String action;

    @SerializedName("dwell_time")
    @Expose
    private int dwellTime;

    public int getId() {
        return id;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public boolean isSpent() {
        return spent;
    }

    public void setSpent(boolean spent) {
        this.spent = spent;
    }

    public GeofenceSurvey getSurvey() {
        return survey;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getRadius() {
        return radius;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public int getDwellTime() {
        return dwellTime;
    }

    /**
     * One line of geofences.csv.
     */
    @Override
    public String toString() {
        // Example: id 7, trigger "single", not spent, task "a1", latitude 1.5, longitude 2.0,
        // radius 100, type "entry", action "passive", dwell 0 gives
        // "7,single,false,a1,1.5,2.0,100,entry,passive,0". A null survey leaves that column empty,
        // so the count stays at ten.
        return id + "," + triggerType + "," + spent + "," + (survey == null ? "" : survey.getExTaskId()) + ","
                + latitude + "," + longitude + "," + radius + "," + type + "," + action + "," + dwellTime;
    }
}
