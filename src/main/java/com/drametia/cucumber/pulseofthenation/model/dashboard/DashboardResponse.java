/*
 * Unwraps the dashboard object. getDashboard returns null when the answer has no dashboard key.
 */
package com.drametia.cucumber.pulseofthenation.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the dashboards endpoint.
 */
public class DashboardResponse {

    @SerializedName("dashboard")
    @Expose
    private Dashboard dashboard;

    public Dashboard getDashboard() {
        return dashboard;
    }
}
