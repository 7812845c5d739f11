package com.drametia.cucumber.pulseofthenation;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.model.login.Auth;
import com.drametia.cucumber.pulseofthenation.model.login.LoginRequest;
import com.drametia.cucumber.pulseofthenation.model.login.LoginResponse;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared steps of the tests, which run the app against the stand-in server (stubs/server).
 */
public final class AppTestSupport {

    public static final String PROJECT = "pulseofthenation";
    public static final String ANA = "ana@example.com";
    public static final String ANA_PASSWORD = "secret-ana";
    public static final String BEN = "ben@example.com";
    public static final String BEN_PASSWORD = "secret-ben";

    private AppTestSupport() {
    }

    /** The in-memory Realm outlives a test's application: each test starts from an empty one. */
    public static void clearRealm() {
        // Deletes the files of the default configuration's Realm. Realm refuses this while an
        // instance of it is open, so it must run before the app opens one.
        Realm.deleteRealm(new RealmConfiguration.Builder().build());
    }

    /** Runs the main looper until the condition holds; network answers arrive on it. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Fifteen seconds of wall time; with 20 ms pauses that is at most about 750 rounds.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs queued main-looper work before each check, so an answer that has arrived is
            // handled before the condition reads its result.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // fail throws AssertionError, so the caller stops here on a timeout.
        fail("Timed out waiting for " + what);
    }

    /** Signs in through the app's own service, as LoginActivity stores it. */
    public static String signIn(String email, String password) throws Exception {
        // These keys are written before getAppService is called, the way LoginActivity stores
        // them. Retrofit needs a base URL ending in "/".
        Prefs.putString("project_name", PROJECT);
        Prefs.putString("FIXED_URL", "https://" + PROJECT + ".survey-host.example/api/v2/");
        LoginRequest request = new LoginRequest();
        request.setAuth(new Auth(email, password));
        CucumberApplication app = (CucumberApplication) RuntimeEnvironment.getApplication();
        // A synchronous call on the test thread. Retrofit gives a null body for a non-2xx reply,
        // so a refused sign-in throws NullPointerException here instead of returning.
        String body = app.getAppService(app).login(request).execute().body().string();
        String token = new Gson().fromJson(body, LoginResponse.class).getAccessToken();
        // The other tests read the token under "api_key" and the signed-in state from
        // IS_AUTHENTICATED.
        Prefs.putString("api_key", token);
        Prefs.putBoolean("IS_AUTHENTICATED", true);
        return token;
    }

    /** Clicks like a person: ButterKnife ignores a second click until the looper has run. */
    public static void click(View view) {
        // Idling first lets earlier posted work finish before the click.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lines the stand-in server recorded (push credentials, geofence logs). */
    public static String records() throws Exception {
        // If "panel.records" is not set, Paths.get gets null and throws.
        return new String(Files.readAllBytes(Paths.get(System.getProperty("panel.records"))), StandardCharsets.UTF_8);
    }
}
