package com.drametia.cucumber.pulseofthenation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.module.dashboard.PrototypeDashboardActivity;
import com.drametia.cucumber.pulseofthenation.module.login.view.LoginActivity;

/**
 * Determines whether a user is already logged in based on the boolean IS_AUTHENTICATED that login
 * stores in shared preferences.
 */
public class LauncherActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts the next screen and finishes this one, so Back leaves the app.
        startActivity(Prefs.getBoolean("IS_AUTHENTICATED", false) ?
                new Intent(this, PrototypeDashboardActivity.class) :
                new Intent(this, LoginActivity.class));
        finish();
    }
}
