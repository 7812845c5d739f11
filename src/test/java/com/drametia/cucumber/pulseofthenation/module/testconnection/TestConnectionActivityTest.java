/*
 * Tests the connection test screen after a real sign-in. The first button shows a connection
 * message naming the account, another opens the dashboard, and the last signs out, returns to
 * login and leaves the old token refused by the server. A second test removes the active network
 * and expects the no-connection message instead.
 */
package com.drametia.cucumber.pulseofthenation.module.testconnection;

import static com.drametia.cucumber.pulseofthenation.AppTestSupport.ANA;
import static com.drametia.cucumber.pulseofthenation.AppTestSupport.ANA_PASSWORD;
import static com.drametia.cucumber.pulseofthenation.AppTestSupport.click;
import static com.drametia.cucumber.pulseofthenation.AppTestSupport.signIn;
import static com.drametia.cucumber.pulseofthenation.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.drametia.cucumber.pulseofthenation.AppTestSupport;
import com.drametia.cucumber.pulseofthenation.CucumberApplication;
import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.module.dashboard.PrototypeDashboardActivity;
import com.drametia.cucumber.pulseofthenation.module.login.view.LoginActivity;
import com.drametia.cucumber.pulseofthenation.module.testconnection.view.TestConnectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TestConnectionActivityTest {

    private TestConnectionActivity activity;
    /**
     * Token returned by signIn, kept so the test can show after logout that the server refuses it.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.clearRealm();
        token = signIn(ANA, ANA_PASSWORD);
        // The activity is built after signIn, so its buttons act for the signed-in account.
        activity = Robolectric.buildActivity(TestConnectionActivity.class).setup().get();
    }

    @Test
    public void eachButtonDoesItsJob() throws Exception {
        click(activity.findViewById(R.id.button_test_connection_1));
        waitFor("the panelist message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Connection OK for Ana.", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.button_test_dashboard));
        // The dashboard button starts its activity synchronously, so no wait is needed.
        assertEquals(PrototypeDashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(activity.findViewById(R.id.button_test_connection_2));
        // Logout completes later, so the test waits for the login screen to be started.
        waitFor("the login screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("Successfully logged out.", ShadowToast.getTextOfLatestToast());
        CucumberApplication app = (CucumberApplication) RuntimeEnvironment.getApplication();
        // A 401 from the dashboard call with the old token shows the logout revoked it on the
        // server.
        assertEquals(401, app.getAppService(app).dashboard(token).execute().code());
    }

    @Test
    public void withoutANetworkTheFailureIsShown() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app treats the device as offline and shows its connection
        // message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(activity.findViewById(R.id.button_test_connection_1));
        waitFor("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Kindly check your internet connection.", ShadowToast.getTextOfLatestToast());
    }
}
