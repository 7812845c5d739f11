/*
 * Builds LauncherActivity twice under Robolectric to check where it routes. With no sign-in stored
 * it starts LoginActivity and finishes itself, and the login screen built from that same intent
 * must inflate its form. Once the IS_AUTHENTICATED preference is true, a freshly built launcher
 * starts PrototypeDashboardActivity instead.
 */
package com.drametia.cucumber.pulseofthenation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.module.dashboard.PrototypeDashboardActivity;
import com.drametia.cucumber.pulseofthenation.module.login.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void opensLoginUntilAuthenticatedThenDashboard() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // getNextStartedActivity takes the intent the launcher asked to start; its component's
        // class name shows which screen was chosen.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Finished, so Back from the next screen leaves the app.
        assertTrue(launcher.isFinishing());

        // The login screen is built from the launcher's own intent, so any extras the launcher set
        // reach it as they would on a device.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.edittext_email));
        assertNotNull(login.findViewById(R.id.edittext_password));
        assertNotNull(login.findViewById(R.id.edittext_project_code));
        assertNotNull(login.findViewById(R.id.button_login));

        // The first launcher has already made its choice, so the flag only takes effect on a newly
        // built launcher.
        Prefs.putBoolean("IS_AUTHENTICATED", true);
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PrototypeDashboardActivity.class.getName(), next.getComponent().getClassName());
    }
}
