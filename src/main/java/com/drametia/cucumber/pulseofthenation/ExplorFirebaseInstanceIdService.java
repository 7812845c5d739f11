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
        // The token is stored only once; later refreshes are logged but not saved, so the stored
        // token can become stale.
        if (!Prefs.getBoolean("HAS_REFRESH_TOKEN", false)) {
            Prefs.putBoolean("HAS_REFRESH_TOKEN", true);
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            Log.d("Firebase", "Refreshed token");
            Prefs.putString("FIREBASE_TOKEN", refreshedToken);
        } else {
            Log.d("Firebase", "Already registered token");
        }
    }
}
