package com.drametia.cucumber.pulseofthenation.model.geofences;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of passive_tasks/{id}: the survey URL of the task.
 */
public class GeofenceSurveyURL {

    /**
     * Null when the answer has no "url" key.
     */
    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}
