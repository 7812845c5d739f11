/*
 * Holds a user record that Gson maps to and from JSON, each field bound to a snake_case key by
 * @SerializedName. It has plain getters and setters with no checks or defaults.
 */
package com.drametia.cucumber.pulseofthenation.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The fields are set by Gson through reflection rather than by code in this class, so unused
 * warnings are turned off.
 */
@SuppressWarnings("unused")
public class User {

    /**
     * Wrapper types stay null when a key is missing from the JSON, so callers of these getters
     * must allow for null rather than a zero or false default.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("utype")
    @Expose
    private Integer utype;

    @SerializedName("language")
    @Expose
    private String language;

    @SerializedName("screen_name")
    @Expose
    private String screenName;

    @SerializedName("api_key")
    @Expose
    private String apiKey;

    @SerializedName("logo")
    @Expose
    private String logo;

    @SerializedName("view_other_members")
    @Expose
    private Boolean viewOtherMembers;

    @SerializedName("follow_members")
    @Expose
    private Boolean followMembers;

    @SerializedName("")
    private String test;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUtype() {
        return utype;
    }

    public void setUtype(Integer utype) {
        this.utype = utype;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screen_name) {
        this.screenName = screen_name;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String api_key) {
        this.apiKey = api_key;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Boolean getViewOtherMembers() {
        return viewOtherMembers;
    }

    public void setViewOtherMembers(Boolean viewOtherMembers) {
        this.viewOtherMembers = viewOtherMembers;
    }

    public Boolean getFollowMembers() {
        return followMembers;
    }

    public void setFollowMembers(Boolean followMembers) {
        this.followMembers = followMembers;
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

}
