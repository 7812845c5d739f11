/*
 * Gson model of the login answer; on an error answer only errorMessage is set.
 */
package com.drametia.cucumber.pulseofthenation.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of auth/login; an error answer carries only the message.
 */
public class LoginResponse {

    /**
     * A boxed Boolean, so a missing success key reads as null rather than false, and unboxing it
     * directly throws NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("access_token")
    @Expose
    private String accessToken;

    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public Boolean getSuccess() {
        return success;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
