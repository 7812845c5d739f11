/*
 * Realm record that joins the survey URL loaded for a task with the task id, token and trigger
 * type of the geofence behind it. App code fills it through setters and reads back only the URL.
 */
package com.drametia.cucumber.pulseofthenation.model.geofences;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The survey URL loaded for a geofence's task.
 */
public class SurveyExPlor extends RealmObject {

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("ex_task_id")
    @Expose
    private String exTaskId;

    @SerializedName("exp_token")
    @Expose
    private String expToken;

    /**
     * The key is the geofence id, not the task id, so there is one record per geofence. Realm
     * rejects a plain insert of a duplicate key, so storing a second URL for the same geofence
     * needs an update-style write.
     */
    @PrimaryKey
    @SerializedName("geofence_id")
    @Expose
    private int geofenceId;

    @SerializedName("geofence_trigger_type")
    @Expose
    private String geofenceTriggerType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExTaskId(String exTaskId) {
        this.exTaskId = exTaskId;
    }

    public void setExpToken(String expToken) {
        this.expToken = expToken;
    }

    public void setGeofenceId(int geofenceId) {
        this.geofenceId = geofenceId;
    }

    public void setGeofenceTriggerType(String geofenceTriggerType) {
        this.geofenceTriggerType = geofenceTriggerType;
    }
}
