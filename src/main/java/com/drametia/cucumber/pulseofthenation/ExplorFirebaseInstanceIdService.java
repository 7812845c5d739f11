package com.drametia.cucumber.pulseofthenation;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * Firebase instance for identifying a device, used to send push notifications.
 */
public class ExplorFirebaseInstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Every refresh stores the new token; the flag only tells the first refresh from later ones.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Prefs.putString("FIREBASE_TOKEN", refreshedToken);
        if (!Prefs.getBoolean("HAS_REFRESH_TOKEN", false)) {
            Prefs.putBoolean("HAS_REFRESH_TOKEN", true);
            Log.d("Firebase", "Refreshed token");
        } else {
            Log.d("Firebase", "Already registered token");
        }
    }
}
