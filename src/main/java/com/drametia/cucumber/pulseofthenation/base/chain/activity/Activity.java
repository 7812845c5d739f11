package com.drametia.cucumber.pulseofthenation.base.chain.activity;

/**
 * A survey, room or diary that a push message points to.
 */
public abstract class Activity {

    private String url;
    private String activityId;

    /**
     * Both values are stored as given and never change; null is not rejected.
     */
    protected Activity(String url, String activityId) {
        this.url = url;
        this.activityId = activityId;
    }

    public String getUrl() {
        return url;
    }

    public String getActivityId() {
        return activityId;
    }
}
