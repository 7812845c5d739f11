/*
 * Launch entry point that sends the user to the dashboard when the stored authentication flag is
 * set, and to login otherwise. Before routing, it copies notification extras into shared
 * preferences, or, for an authenticated geofence survey, forwards them straight to the dashboard.
 * It then reads the active notification's URL and id from the stored mode, logs a tap event, and
 * starts the target as the root of a fresh task.
 */
package com.drametia.cucumber.pulseofthenation.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.constants.Const;
import com.drametia.cucumber.pulseofthenation.module.dashboard.PrototypeDashboardActivity;
import com.drametia.cucumber.pulseofthenation.module.login.view.LoginActivity;
import com.drametia.cucumber.pulseofthenation.utils.Utils;

public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only this stored flag decides the destination; a missing key counts as not
        // authenticated.
        boolean started = Prefs.getBoolean("IS_AUTHENTICATED", false);

        Intent intent;
        if (started) {
            intent = new Intent(this, PrototypeDashboardActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }

        String currentUrl = "";
        String currentId = "";

        // HANDLING NOTIFICATION
        if (getIntent().getExtras() != null) {
            // Geofence launches skip the preference copy below and are handled only for
            // authenticated users.
            boolean isGeofenceCall = getIntent().getExtras().getBoolean("geofence_survey", false);

            if(!isGeofenceCall) {
                // Each URL key stores its URL and sets the mode, while id keys only store the id.
                // Bundle key order is unspecified, so when several URL keys arrive, the last one
                // visited sets the mode.
                for (String key : getIntent().getExtras().keySet()) {
                    String value = getIntent().getExtras().getString(key);
                    Log.d("Firebase", "Key: " + key + " Value: " + value);

                    switch (key) {
                        case "survey_url":
                            Prefs.putString("NOTIF_SURVEY_URL", value);
                            Prefs.putInt("PREFS_NOTIFICATION_MODE", Const.NOTIFICATION_MODE_SURVEY);
                            break;
                        case "room_url":
                            Prefs.putString("NOTIF_ROOM_URL", value);
                            Prefs.putInt("PREFS_NOTIFICATION_MODE", Const.NOTIFICATION_MODE_ROOM);
                            break;
                        case "diary_url":
                            Prefs.putString("NOTIF_DIARY_URL", value);
                            Prefs.putInt("PREFS_NOTIFICATION_MODE", Const.NOTIFICATION_MODE_DIARY);
                            break;
                        case "survey_id":
                            Prefs.putString("NOTIF_SURVEY_ID", value);
                            break;
                        case "room_id":
                            Prefs.putString("NOTIF_ROOM_ID", value);
                            break;
                        case "diary_id":
                            Prefs.putString("NOTIF_DIARY_ID", value);
                            break;
                    }
                }
            } else {
                // An unauthenticated geofence launch goes to login without its extras and leaves
                // the stored mode as it was.
                if(started){
                    currentUrl = getIntent().getExtras().getString("survey_url", "");
                    // Writing mode 0 keeps currentUrl as the geofence survey URL, with currentId
                    // empty, whenever no mode constant equals 0.
                    Prefs.putInt("PREFS_NOTIFICATION_MODE", 0);
                    intent.putExtras(getIntent().getExtras());
                }
            }
        }

        // The stored mode is not cleared here, so a later launch with no extras still reads the
        // URL and id of the last stored notification.
        switch(Prefs.getInt("PREFS_NOTIFICATION_MODE", 0)) {
            case Const.NOTIFICATION_MODE_SURVEY: {
                currentUrl = Prefs.getString("NOTIF_SURVEY_URL", "");
                currentId = Prefs.getString("NOTIF_SURVEY_ID", "");
                break;
            }
            case Const.NOTIFICATION_MODE_ROOM: {
                currentUrl = Prefs.getString("NOTIF_ROOM_URL", "");
                currentId = Prefs.getString("NOTIF_ROOM_ID", "");
                break;
            }
            case Const.NOTIFICATION_MODE_DIARY: {
                currentUrl = Prefs.getString("NOTIF_DIARY_URL", "");
                currentId = Prefs.getString("NOTIF_DIARY_ID", "");
                break;
            }
        }

        // Logged on every launch; both values are empty strings when no mode applies and no
        // geofence URL was read.
        Utils.logFirebaseEvent(FirebaseAnalytics.getInstance(this), "", currentUrl, currentId, "notification_tap");

        // Clear back stack
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With new-task and clear-task set, the target is the only activity left in its task, so
        // back does not return here.
        startActivity(intent);
    }
}
