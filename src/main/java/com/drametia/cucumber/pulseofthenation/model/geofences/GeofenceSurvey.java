/*
 * Read-only Realm model of the survey task a geofence points to. Gson fills it from the JSON keys
 * given in each @SerializedName. It has no setters, so its values arrive only through Gson or
 * Realm.
 */
package com.drametia.cucumber.pulseofthenation.model.geofences;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * The survey task a geofence leads to.
 */
public class GeofenceSurvey extends RealmObject {

    @SerializedName("ex_task_id")
    @Expose
    private String exTaskId;

    /**
     * The token is kept next to the task id, and SurveyExPlor stores both again under the same
     * JSON keys.
     */
    @SerializedName("exp_token")
    @Expose
    private String expToken;

    @SerializedName("survey_title")
    @Expose
    private String surveyTitle;

    @SerializedName("survey_description")
    @Expose
    private String surveyDescription;

    public String getExTaskId() {
        return exTaskId;
    }

    public String getExpToken() {
        return expToken;
    }

    public String getSurveyTitle() {
        return surveyTitle;
    }

    public String getSurveyDescription() {
        return surveyDescription;
    }
}
