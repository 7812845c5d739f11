/*
 * Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics): hits go to the log
 * with the screen name set before them.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        sent.put("screen", screenName);
        Log.i("GoogleAnalytics", "Hit " + sent);
    }
}
