/*
 * Parsed by Gson and stored in Realm keyed by id. Unlike Diary and Room, it has setters for most
 * fields, so code can build or change a survey before saving it. backgroundColor and backgroundImg
 * stay read-only.
 */
package com.drametia.cucumber.pulseofthenation.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A survey of the dashboard; geofence surveys are stored locally when their fence fires.
 */
public class Survey extends RealmObject {

    @PrimaryKey
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("background_color")
    @Expose
    private String backgroundColor;

    @SerializedName("background_img")
    @Expose
    private String backgroundImg;

    /**
     * A primitive boolean, so a missing key parses as false.
     */
    @SerializedName("geofence")
    @Expose
    private boolean geofence;

    public String getId() {
        return id;
    }

    /**
     * On an unmanaged survey the setters work freely. On a Realm-managed one they must run inside
     * a write transaction.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public boolean isGeofence() {
        return geofence;
    }

    public void setGeofence(boolean geofence) {
        this.geofence = geofence;
    }
}
