package com.drametia.cucumber.pulseofthenation.model.logout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of auth/logout; an error answer carries the message.
 */
public class LogoutResponse {

    /**
     * Null unless the answer is an error that carries a message.
     */
    @SerializedName("error_message")
    @Expose
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
