/*
 * Wraps Auth so that the JSON body nests email and password under a single auth key.
 */
package com.drametia.cucumber.pulseofthenation.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of auth/login.
 */
public class LoginRequest {

    @SerializedName("auth")
    @Expose
    private Auth auth;

    public void setAuth(Auth auth) {
        this.auth = auth;
    }
}
