/*
 * Gson object holding the login email and password. Both are fixed at construction and nested
 * under auth by LoginRequest.
 */
package com.drametia.cucumber.pulseofthenation.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Credentials of a login request.
 */
public class Auth {

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("password")
    @Expose
    private String password;

    public Auth(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
