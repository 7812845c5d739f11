package com.drametia.cucumber.pulseofthenation.model.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The device's Firebase token, registered for push notifications.
 */
public class PushNotificationCredential {

    @SerializedName("token")
    @Expose
    private String token;

    /**
     * Sent under "token" as given; nothing here checks it for null or empty.
     */
    public PushNotificationCredential(String token) {
        this.token = token;
    }
}
