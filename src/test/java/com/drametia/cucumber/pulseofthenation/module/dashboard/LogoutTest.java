/*
 * Signs Ana in, opens the dashboard and logs out through the drawer, then checks the toast, the
 * wiped local state, the login intent and that the server no longer accepts the old token. setUp
 * waits until the drawer menu is filled, since logout() selects its last item. A 204 reply with no
 * body and a logout the server refuses are covered as well.
 */
package com.drametia.cucumber.pulseofthenation.module.dashboard;

import static com.drametia.cucumber.pulseofthenation.AppTestSupport.ANA;
import static com.drametia.cucumber.pulseofthenation.AppTestSupport.ANA_PASSWORD;
import static com.drametia.cucumber.pulseofthenation.AppTestSupport.signIn;
import static com.drametia.cucumber.pulseofthenation.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.AppTestSupport;
import com.drametia.cucumber.pulseofthenation.CucumberApplication;
import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.module.login.view.LoginActivity;

import java.io.File;

import okhttp3.ResponseBody;
import retrofit2.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private ActivityController<PrototypeDashboardActivity> controller;
    private PrototypeDashboardActivity activity;
    /**
     * Kept from signIn so the test can check, after logout, that the server refuses it.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.clearRealm();
        token = signIn(ANA, ANA_PASSWORD);
        controller = Robolectric.buildActivity(PrototypeDashboardActivity.class).setup();
        activity = controller.get();
        // The menu counts as loaded once it has more than one item; before that its last item is
        // not the one logout() needs.
        waitFor("the drawer menu", () -> menu().size() > 1);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private Menu menu() {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    private Intent logout() throws Exception {
        // The last drawer item is Logout, as the dashboard test's menu listing shows.
        activity.onNavigationItemSelected(menu().getItem(menu().size() - 1));
        // peek leaves the intent in place, so the next line can still take it.
        waitFor("the login screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        return intent;
    }

    @Test
    public void logoutRevokesTheTokenWipesLocalDataAndOpensLogin() throws Exception {
        // Seeds state that logout must clear: a pending survey URL, a notification mode and a
        // geofences.csv in the files directory.
        Prefs.putString("NOTIF_SURVEY_URL", "https://pulseofthenation.survey-host.example/surveys/s-1");
        Prefs.putInt("PREFS_NOTIFICATION_MODE", 20);
        File marker = new File(activity.getFilesDir(), "geofences.csv");
        marker.createNewFile();

        logout();
        assertEquals("Successfully logged out.", ShadowToast.getTextOfLatestToast());
        assertFalse(marker.exists());
        assertEquals("", Prefs.getString("NOTIF_SURVEY_URL", "x"));
        // The default -1 makes this pass only when the mode was written back as 0, not when the
        // key is missing.
        assertEquals(0, Prefs.getInt("PREFS_NOTIFICATION_MODE", -1));

        CucumberApplication app = (CucumberApplication) RuntimeEnvironment.getApplication();
        // The signed-in token now gets 401 from the dashboard endpoint, so logout revoked it on
        // the server.
        assertEquals(401, app.getAppService(app).dashboard(token).execute().code());
    }

    @Test
    public void logoutAnsweredWithNoContentSucceeds() throws Exception {
        // A 204 has no body: Retrofit hands on null.
        activity.navigateToLoginPage(Response.success(204, (ResponseBody) null));
        // Calling navigateToLoginPage directly skips the network call and tests only how the reply
        // is handled.
        assertEquals("Successfully logged out.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedLogoutStillOpensLoginWithTheServersMessage() throws Exception {
        // The server does not know this token, so it refuses the logout; the app still opens login
        // and shows the server's message.
        Prefs.putString("api_key", "unknown-token");
        logout();
        assertEquals("Invalid or revoked token.", ShadowToast.getTextOfLatestToast());
    }
}
