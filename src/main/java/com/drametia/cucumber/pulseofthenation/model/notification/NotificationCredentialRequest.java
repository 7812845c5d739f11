/*
 * Wraps a PushNotificationCredential under the key push_notification_credential, so Gson writes it
 * as a one-field JSON object nesting the credential.
 */
package com.drametia.cucumber.pulseofthenation.model.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class NotificationCredentialRequest {

    @SerializedName("push_notification_credential")
    @Expose
    private PushNotificationCredential pushNotificationCredential;

    /**
     * There is no null check, and with Gson's default settings a null credential makes the key
     * drop out of the JSON.
     */
    public NotificationCredentialRequest(PushNotificationCredential pushNotificationCredential){
        this.pushNotificationCredential = pushNotificationCredential;
    }

    public PushNotificationCredential getPushNotificationCredential() {
        return pushNotificationCredential;
    }

    public void setPushNotificationCredential(PushNotificationCredential pushNotificationCredential) {
        this.pushNotificationCredential = pushNotificationCredential;
    }

}
