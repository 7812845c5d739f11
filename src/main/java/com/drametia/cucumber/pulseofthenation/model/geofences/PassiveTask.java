/*
 * Request body that wraps TaskLog rows in one logs array.
 */
package com.drametia.cucumber.pulseofthenation.model.geofences;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of geofences/logs.
 */
public class PassiveTask {

    @SerializedName("logs")
    @Expose
    private List<TaskLog> logs;

    public void setLogs(List<TaskLog> logs) {
        this.logs = logs;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
