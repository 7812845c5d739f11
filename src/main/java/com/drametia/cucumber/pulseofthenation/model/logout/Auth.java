/*
 * Gson object holding the api_key to send. It is fixed at construction and nested under auth.
 */
package com.drametia.cucumber.pulseofthenation.model.logout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The token to revoke.
 */
public class Auth {

    @SerializedName("api_key")
    @Expose
    private String apiKey;

    public Auth(String apiKey) {
        this.apiKey = apiKey;
    }
}
