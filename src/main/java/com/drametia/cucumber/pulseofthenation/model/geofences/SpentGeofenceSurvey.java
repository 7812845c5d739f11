/*
 * Realm record that marks one survey task as spent. The task id is the primary key, so at most one
 * record exists for each task.
 */
package com.drametia.cucumber.pulseofthenation.model.geofences;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A survey task whose single geofence has fired.
 */
public class SpentGeofenceSurvey extends RealmObject {

    @PrimaryKey
    @SerializedName("ex_task_id")
    @Expose
    private String exTaskId;

    public void setExTaskId(String exTaskId) {
        this.exTaskId = exTaskId;
    }
}
