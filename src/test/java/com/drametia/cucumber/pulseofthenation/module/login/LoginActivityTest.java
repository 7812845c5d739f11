/*
 * Tests the sign-in screen: the form checks, the server's answers, the permissions notice and the
 * requests that follow a first sign-in, push token registration, the onboarding pages, the
 * hand-off to the dashboard, and the theme buttons. Each test starts from an empty Realm with
 * LoginActivity built through setup. It fills the form through submit and then reads started
 * activities, toasts, dialogs and Prefs flags to see where the flow went. grantAll and a preset
 * HAS_LOGGED_IN flag let a test skip the permission requests or the onboarding.
 */
package com.drametia.cucumber.pulseofthenation.module.login;

import static com.drametia.cucumber.pulseofthenation.AppTestSupport.ANA;
import static com.drametia.cucumber.pulseofthenation.AppTestSupport.ANA_PASSWORD;
import static com.drametia.cucumber.pulseofthenation.AppTestSupport.BEN;
import static com.drametia.cucumber.pulseofthenation.AppTestSupport.BEN_PASSWORD;
import static com.drametia.cucumber.pulseofthenation.AppTestSupport.PROJECT;
import static com.drametia.cucumber.pulseofthenation.AppTestSupport.click;
import static com.drametia.cucumber.pulseofthenation.AppTestSupport.records;
import static com.drametia.cucumber.pulseofthenation.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.AppTestSupport;
import com.drametia.cucumber.pulseofthenation.CucumberApplication;
import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.model.logout.Auth;
import com.drametia.cucumber.pulseofthenation.model.logout.LogoutRequest;
import com.drametia.cucumber.pulseofthenation.module.dashboard.PrototypeDashboardActivity;
import com.drametia.cucumber.pulseofthenation.module.login.view.LoginActivity;
import com.drametia.cucumber.pulseofthenation.module.onboarding.view.OnboardingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The login screen under test, built again for each test.
     */
    private LoginActivity activity;

    @Before
    public void setUp() {
        AppTestSupport.clearRealm();
        // setup runs create, start and resume, so the views exist when submit fills them.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills the email, password and project code fields and taps login; an empty string leaves
     * that field blank.
     */
    private void submit(String email, String password, String project) {
        ((EditText) activity.findViewById(R.id.edittext_email)).setText(email);
        ((EditText) activity.findViewById(R.id.edittext_password)).setText(password);
        ((EditText) activity.findViewById(R.id.edittext_project_code)).setText(project);
        click(activity.findViewById(R.id.button_login));
    }

    /**
     * Returns and consumes the next started activity intent, or null when none is queued;
     * peekNextStartedActivity looks without consuming.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void grantAll() {
        // With these six permissions already granted, the app requests none after the notice is
        // confirmed.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.CAPTURE_VIDEO_OUTPUT);
    }

    /** Confirms the permissions notice; the app goes on to the dashboard without onboarding. */
    private void confirmAndExpectTheDashboardWithoutOnboarding() throws Exception {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor("the dashboard", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("There are no onboarding pages retrieved. Will proceed on the dashboard.", ShadowToast.getTextOfLatestToast());
        assertEquals(PrototypeDashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void firstSignInWalksPermissionsRegistersPushTokenAndShowsOnboarding() throws Exception {
        submit(ANA, ANA_PASSWORD, PROJECT);
        // The success toast marks the login answer; by then the api key and authenticated flag
        // must be stored.
        waitFor("the login answer", () -> "Successfully logged in.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Prefs.getString("api_key", "").isEmpty());
        assertTrue(Prefs.getBoolean("IS_AUTHENTICATED", false));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first thing after sign-in is a notice whose message starts with this text.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("Certain permissions"));
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));

        // Each answer to a permission request asks for the next missing one, camera first.
        List<String> asked = new ArrayList<>();
        Intent request;
        // Permission requests show up as started intents with no component, so the loop stops at
        // the first intent that has one, or when none is queued.
        while ((request = nextStarted()) != null && request.getComponent() == null) {
            String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            asked.addAll(Arrays.asList(names));
            // new int[names.length] is all zeros, PERMISSION_GRANTED for each name, so every
            // request is answered as granted and the app asks for the next missing one.
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        }
        // Camera is asked first, and audio recording is among the rest.
        assertEquals(Manifest.permission.CAMERA, asked.get(0));
        assertTrue(asked.contains(Manifest.permission.RECORD_AUDIO));

        waitFor("the onboarding screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // With no push token available, the app registers the string NoFCMTokenRetrieved, which
        // appears in the records.
        assertTrue(records().contains("\"token\":\"NoFCMTokenRetrieved\""));
        Intent intent = nextStarted();
        assertEquals(OnboardingActivity.class.getName(), intent.getComponent().getClassName());

        // The onboarding screen is built from the intent that started it, as the app would start
        // it.
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, intent).setup().get();
        TextView title = onboarding.findViewById(R.id.textview_onboarding_title);
        Button next = onboarding.findViewById(R.id.button_onboarding_next);
        assertEquals("Welcome", title.getText().toString());
        click(next);
        assertEquals("Earn points", title.getText().toString());
        // HAS_LOGGED_IN stays false until next is tapped on the last page; later sign-ins check
        // this flag to skip onboarding.
        assertFalse(Prefs.getBoolean("HAS_LOGGED_IN", false));
        click(next);
        assertTrue(Prefs.getBoolean("HAS_LOGGED_IN", false));
        Intent dashboard = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(PrototypeDashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        // NEW_TASK with CLEAR_TASK starts the dashboard in a fresh task, so back does not return
        // to onboarding or login.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, dashboard.getFlags());
    }

    @Test
    public void laterSignInGoesStraightToTheDashboard() throws Exception {
        // The flag that finished onboarding sets sends this sign-in past the onboarding pages.
        Prefs.putBoolean("HAS_LOGGED_IN", true);
        grantAll();
        submit(ANA, ANA_PASSWORD, PROJECT);
        // The permissions notice dialog is the sign that the login answer arrived.
        waitFor("the login answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor("the dashboard", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PrototypeDashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void userWithoutOnboardingPagesIsToldAndGoesToTheDashboard() throws Exception {
        grantAll();
        // The second test account gets no onboarding pages back.
        submit(BEN, BEN_PASSWORD, PROJECT);
        waitFor("the login answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        confirmAndExpectTheDashboardWithoutOnboarding();
    }

    @Test
    public void onboardingRefusedAfterSignInIsToldAndGoesToTheDashboard() throws Exception {
        grantAll();
        submit(ANA, ANA_PASSWORD, PROJECT);
        waitFor("the login answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The token is revoked, as by a sign-out elsewhere, before the onboarding pages are asked for.
        CucumberApplication app = (CucumberApplication) RuntimeEnvironment.getApplication();
        // Logging out with the stored key through the app's own service runs synchronously, so the
        // key is revoked before the notice is confirmed and the pages are requested.
        app.getAppService(app).logout(new LogoutRequest(new Auth(Prefs.getString("api_key", "")))).execute();
        confirmAndExpectTheDashboardWithoutOnboarding();
    }

    @Test
    public void hiddenProjectCodeFieldSignsInToTheBuiltInProject() throws Exception {
        // Builds without a project code (has_project_code false) hide the field.
        activity.findViewById(R.id.edittext_project_code).setVisibility(View.GONE);
        // An empty project code is accepted here because the field is hidden.
        submit(ANA, ANA_PASSWORD, "");
        waitFor("the login answer", () -> "Successfully logged in.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnythingIsSent() throws Exception {
        submit(ANA, "", PROJECT);
        assertEquals("Please complete all fields.", ShadowToast.getTextOfLatestToast());
        // No notice dialog follows the toast, so the login never reached the server.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNothing() throws Exception {
        submit(ANA, "wrong", PROJECT);
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid email or password.", ShadowToast.getTextOfLatestToast());
        // Both values stay at their defaults, so a refused login leaves no session behind.
        assertEquals("", Prefs.getString("api_key", ""));
        assertFalse(Prefs.getBoolean("IS_AUTHENTICATED", false));
    }

    @Test
    public void projectThatNoHostAnswersForShowsTheFailure() throws Exception {
        submit(ANA, ANA_PASSWORD, "no-such project");
        // The field text is normalised as it is typed: the hyphen and space are dropped, so
        // "no-such project" becomes "nosuchproject".
        assertEquals("nosuchproject", ((EditText) activity.findViewById(R.id.edittext_project_code)).getText().toString());
        waitFor("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        // The failure text names the host built from the project code; passing it as the message
        // shows the actual toast if the check fails.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("nosuchproject.survey-host.example"));
        assertEquals("", Prefs.getString("api_key", ""));
    }

    @Test
    public void themeButtonsRecolourTheFormAndStoreTheTheme() {
        LinearLayout form = activity.findViewById(R.id.linearlayout_login);
        Button login = activity.findViewById(R.id.button_login);
        click(activity.findViewById(R.id.button_theme_blue));
        // Prefs keep the colour resource id, not the resolved colour, so the expected value is
        // R.color rather than ContextCompat.getColor.
        assertEquals(R.color.theme_page_background, Prefs.getInt("THEME_PAGE_BACKGROUND_COLOR", 0));
        assertEquals(ContextCompat.getColor(activity, R.color.theme_page_background), ((ColorDrawable) form.getBackground()).getColor());
        assertEquals(ContextCompat.getColor(activity, R.color.theme_button_background), ((ColorDrawable) login.getBackground()).getColor());
        assertEquals(ContextCompat.getColor(activity, R.color.theme_button_text), login.getCurrentTextColor());
        // The form's first child is a TextView, which takes the theme's text colour.
        assertEquals(ContextCompat.getColor(activity, R.color.theme_textview_text), ((TextView) form.getChildAt(0)).getCurrentTextColor());

        click(activity.findViewById(R.id.button_theme_original));
        // The original theme button stores and applies its own resource the same way.
        assertEquals(R.color.original_page_background, Prefs.getInt("THEME_PAGE_BACKGROUND_COLOR", 0));
        assertEquals(ContextCompat.getColor(activity, R.color.original_page_background), ((ColorDrawable) form.getBackground()).getColor());
    }
}
