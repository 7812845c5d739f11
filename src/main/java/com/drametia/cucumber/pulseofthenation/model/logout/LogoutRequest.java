/*
 * Logout body that wraps Auth under an auth key; the constructor is the only way to set it.
 */
package com.drametia.cucumber.pulseofthenation.model.logout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of auth/logout.
 */
public class LogoutRequest {

    @SerializedName("auth")
    @Expose
    private Auth auth;

    public LogoutRequest(Auth auth) {
        this.auth = auth;
    }
}
