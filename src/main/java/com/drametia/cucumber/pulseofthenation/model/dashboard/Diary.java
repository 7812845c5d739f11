/*
 * Parsed by Gson and stored in Realm under the same fields. Every field is a String, so a key
 * missing from the JSON leaves null rather than a default. It has no setters, so its values change
 * only through parsing or Realm.
 */
package com.drametia.cucumber.pulseofthenation.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A diary of the dashboard.
 */
public class Diary extends RealmObject {

    /**
     * Primary key, so no two stored diaries can share an id.
     */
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

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getStatus() {
        return status;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }
}
