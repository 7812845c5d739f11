package com.drametia.cucumber.pulseofthenation.base.chain;

import java.util.Map;

/**
 * The data part of a push message, passed along the handler chain.
 */
public class Request {

    /**
     * Held as given, not copied; null is accepted, so handlers must allow for it.
     */
    private Map<String, String> notificationData;

    public Request(Map<String, String> notificationData) {
        this.notificationData = notificationData;
    }

    public Map<String, String> getNotificationData() {
        return notificationData;
    }
}
