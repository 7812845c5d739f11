/*
 * Holds the drawer pages, the panelist profile and the activities of one dashboard answer. Any key
 * missing from the JSON leaves its field null, and each getter returns the field as parsed.
 */
package com.drametia.cucumber.pulseofthenation.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the dashboards answer.
 */
public class Dashboard {

    @SerializedName("pages")
    @Expose
    private List<Page> pages;

    @SerializedName("profile")
    @Expose
    private Profile profile;

    @SerializedName("activities")
    @Expose
    private Activities activities;

    public List<Page> getPages() {
        return pages;
    }

    public Profile getProfile() {
        return profile;
    }

    public Activities getActivities() {
        return activities;
    }
}
