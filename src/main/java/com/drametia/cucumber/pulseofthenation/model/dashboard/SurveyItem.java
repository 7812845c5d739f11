package com.drametia.cucumber.pulseofthenation.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of surveys/{id}.
 */
public class SurveyItem {

    @SerializedName("survey")
    @Expose
    private Survey survey;

    /**
     * Null when the answer has no survey key.
     */
    public Survey getSurveyItem() {
        return survey;
    }
}
