/*
 * Exercises the geofence feature under Robolectric: a foreground update service that loads nearby
 * fences and their survey URLs into Realm, an intent service that turns fence entry events into
 * notifications and visit logs, and the screens that open a tapped survey and share the fence
 * file. Each test starts from an empty Realm and a signed-in account. It fakes the device position
 * through the shadow LocationManager and drives the services directly, idling the main looper so
 * posted work runs before the asserts. Helpers set the position, start the service, build entry
 * events and count the visit logs recorded for a fence.
 */
package com.drametia.cucumber.pulseofthenation.module.geofences;

import static com.drametia.cucumber.pulseofthenation.AppTestSupport.ANA;
import static com.drametia.cucumber.pulseofthenation.AppTestSupport.ANA_PASSWORD;
import static com.drametia.cucumber.pulseofthenation.AppTestSupport.records;
import static com.drametia.cucumber.pulseofthenation.AppTestSupport.signIn;
import static com.drametia.cucumber.pulseofthenation.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.Geofence;
import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.AppTestSupport;
import com.drametia.cucumber.pulseofthenation.CucumberApplication;
import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.base.StartActivity;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Survey;
import com.drametia.cucumber.pulseofthenation.model.geofences.GeofencePoint;
import com.drametia.cucumber.pulseofthenation.model.geofences.SurveyExPlor;
import com.drametia.cucumber.pulseofthenation.model.geofences.TaskLog;
import com.drametia.cucumber.pulseofthenation.module.dashboard.PrototypeDashboardActivity;
import com.drametia.cucumber.pulseofthenation.module.survey.SurveyFragment;

import io.realm.Realm;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GeofenceTest {

    /**
     * The test application, whose files directory, system services and shadows the helpers and
     * asserts use.
     */
    private Application app;
    /**
     * Realm instance read by the assertions and waitFor conditions.
     */
    private Realm realm;

    @Before
    public void setUp() throws Exception {
        // Clearing first gives each test an empty store, so counts such as the four survey URLs
        // are not inflated by an earlier test.
        AppTestSupport.clearRealm();
        app = RuntimeEnvironment.getApplication();
        realm = CucumberApplication.get(app).getRealmDefaultInstance();
        // The update service reads the device position, so these permissions must be granted
        // before it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Signing in stores an api_key in Prefs, which the token-swapping tests later save,
        // replace and restore.
        signIn(ANA, ANA_PASSWORD);
    }

    /** The device's position, as the location providers report it. */
    private void moveTo(double latitude, double longitude) {
        // Enables the GPS provider and sets its last known fix, so code asking the LocationManager
        // for the last GPS position gets these coordinates.
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private void startUpdateService() {
        // Creates the service and delivers one start command with startId 1; the load it starts
        // finishes later, so callers wait or idle before checking.
        Robolectric.buildService(GeofenceUpdateService.class).create().startCommand(0, 1);
    }

    /** Loads the geofences near the device as the update service does on each dashboard load. */
    private void loadGeofences() throws Exception {
        // The other movement checks measure their distances from this point, and trigger centers
        // its fence on it.
        moveTo(14.5550, 121.0240);
        startUpdateService();
        // Four survey URLs is the count expected for this position, and every reload check waits
        // for the same number.
        waitFor("the survey urls", () -> realm.where(SurveyExPlor.class).findAll().size() == 4);
    }

    /** Play services hand the service an event for the geofence with this id. */
    private void trigger(int id) {
        // The request id carries the fence id as text, so the intent service can tell which fence
        // fired; center, radius and expiry only need to form a valid Geofence.
        Geofence geofence = new Geofence.Builder().setRequestId(String.valueOf(id))
                .setCircularRegion(14.5550, 121.0240, 100).setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build();
        // Each fence goes into the list as SafeParcelable bytes, the form GeofencingEvent reads
        // from the geofence_list extra.
        ArrayList<byte[]> geofences = new ArrayList<>();
        geofences.add(SafeParcelableSerializer.serializeToBytes((SafeParcelable) geofence));
        // An error code of -1 makes GeofencingEvent report no error, and the transition extra
        // makes this an entry event.
        Intent intent = new Intent(app, GeofenceTransitionsIntentService.class)
                .setAction(GeofenceTransitionsIntentService.ACTION_GEOFENCE)
                .putExtra("gms_error_code", -1)
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences);
        // handleIntent runs the service's handling on this thread, and idling the main looper then
        // runs what it posted, so notifications are in place before the caller checks them.
        Robolectric.buildIntentService(GeofenceTransitionsIntentService.class, intent).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification notification(int id) {
        // Returns the notification posted under this id, or null if there is none; the tests rely
        // on the fence id being used as the notification id.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * Counts lines of the records() text that mention geofence_logs and carry exactly this id. The
     * trailing comma keeps id 10 from matching a line for fence 101, whose text reads
     * "geofence_id":101, . Tests take a count before acting and compare after, so the check holds
     * whatever was recorded earlier.
     */
    private int logsOf(int id) throws Exception {
        int count = 0;
        for (String line : records().split("\n")) if (line.contains("geofence_logs") && line.contains("\"geofence_id\":" + id + ",")) count++;
        return count;
    }

    @Test
    public void updateServiceStoresTheNearbyGeofencesAndTheirSurveyUrls() throws Exception {
        // The count before acting lets the last assert ask for exactly one new log for fence 77.
        int logged = logsOf(77);
        // A TaskLog still in Realm stands for a visit log that could not be sent, which the load
        // below should send again.
        TaskLog unsent = new TaskLog(77, "1", "2", "1", 14.5, 121.0);
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(unsent));

        loadGeofences();
        // Fence 101 is stored and 201 is not: only the nearby fences are kept.
        assertNotNull(realm.where(GeofencePoint.class).equalTo("id", 101).findFirst());
        assertNull(realm.where(GeofencePoint.class).equalTo("id", 201).findFirst());
        assertEquals("https://pulseofthenation.survey-host.example/tasks/101/take",
                realm.where(SurveyExPlor.class).equalTo("geofenceId", 101).findFirst().getUrl());
        // The fence CSV is written into the app's files directory, the same file the share screen
        // offers.
        waitFor("geofences.csv", () -> new File(app.getFilesDir(), "geofences.csv").exists());
        // The log that could not be sent before is sent again, and removed once accepted.
        waitFor("the resent log", () -> realm.where(TaskLog.class).findAll().isEmpty());
        // One more record, not two, shows the kept log was sent a single time.
        assertEquals(logged + 1, logsOf(77));
    }

    @Test
    public void geofencesAreLoadedAgainOnlyAfterAMoveOf500MetersOrOnceTheyExpire() throws Exception {
        loadGeofences();
        // Emptying the survey URLs makes a reload visible, since the table fills again only if the
        // service loads again.
        realm.executeTransaction(r -> r.where(SurveyExPlor.class).findAll().deleteAllFromRealm());

        moveTo(14.5560, 121.0240);  // about 110 m away
        startUpdateService();
        // An absence cannot be waited for, so the loop idles the main looper 25 times with 20 ms
        // sleeps, about half a second, giving any reload time to show before the empty check.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // About 110 m is under the 500 m threshold, so no reload happened and the table stays
        // empty.
        assertTrue(realm.where(SurveyExPlor.class).findAll().isEmpty());

        moveTo(14.5600, 121.0240);  // about 555 m away
        startUpdateService();
        // About 555 m is over 500 m, so this start command loads the fences again and the four
        // URLs return.
        waitFor("the reload", () -> realm.where(SurveyExPlor.class).findAll().size() == 4);

        // The fences expire two hours after their load: the next poll loads them again in place.
        realm.executeTransaction(r -> r.where(SurveyExPlor.class).findAll().deleteAllFromRealm());
        // Moving the stored load time two hours back makes the fences count as expired on the next
        // start, even though the position has not changed.
        Prefs.putLong("geofence_load_time", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2));
        startUpdateService();
        waitFor("the reload of the expired fences", () -> realm.where(SurveyExPlor.class).findAll().size() == 4);
    }

    @Test
    public void loadThatTheServerRefusesIsTriedAgainAtTheNextPoll() throws Exception {
        // The valid token is kept so it can be put back once the refused load has been seen.
        String token = Prefs.getString("api_key", "");
        Prefs.putString("api_key", "revoked-token");
        moveTo(14.5550, 121.0240);
        startUpdateService();
        // A scheduled main-looper task shows the service has set up its next poll after the
        // refusal; zero would mean nothing is pending.
        waitFor("the next poll", () -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        Prefs.putString("api_key", token);
        // Moving the looper clock five minutes ahead runs that poll, now with the restored token,
        // so the load succeeds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        waitFor("the survey urls", () -> realm.where(SurveyExPlor.class).findAll().size() == 4);
    }

    @Test
    public void stopActionEndsThePollingAndTheLocationListener() throws Exception {
        moveTo(14.5550, 121.0240);
        // This is startId 1; the stop intent below arrives as startId 2.
        ServiceController<GeofenceUpdateService> service = Robolectric.buildService(GeofenceUpdateService.class).create().startCommand(0, 1);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Exactly one registered listener shows the service asked for location updates when it
        // started.
        assertEquals(1, shadowOf(manager).getRequestLocationUpdateListeners().size());
        // The stop button is the first action on the foreground notification, and its
        // PendingIntent's saved intent is sent to the same service.
        Notification.Action stop = shadowOf(service.get()).getLastForegroundNotification().actions[0];
        service.withIntent(shadowOf(stop.actionIntent).getSavedIntent()).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // Destroying the service must also unregister its location listener.
        assertTrue(shadowOf(manager).getRequestLocationUpdateListeners().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // Ten idle minutes would have run any pending poll, so a next task time of zero shows none
        // remains scheduled.
        assertEquals(0, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
    }

    @Test
    public void activeGeofenceNotifiesItsSurveyOnceAndLogsTheVisit() throws Exception {
        loadGeofences();
        // Counted after the load, so only the visit log from this trigger is measured.
        int logged = logsOf(101);
        trigger(101);
        Notification notification = notification(101);
        assertEquals("New survey from pulseofthenation", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Mall visit", notification.extras.getString(Notification.EXTRA_TEXT));
        // The tap opens StartActivity with extras for the fence and its survey. The URL is the
        // stored one for fence 101 with ?geofenceid=101 appended.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("geofence_survey", false));
        assertEquals("101", tap.getStringExtra("geofence_id"));
        assertEquals("https://pulseofthenation.survey-host.example/tasks/101/take?geofenceid=101", tap.getStringExtra("survey_url"));

        // The fence's survey is saved under id "101" as a new geofence survey, the record the
        // dashboard test later removes.
        Survey survey = realm.where(Survey.class).equalTo("id", "101").findFirst();
        assertEquals("new", survey.getStatus());
        assertTrue(survey.isGeofence());
        waitFor("the visit log", () -> logsOf(101) == logged + 1);
    }

    @Test
    public void triggerRulesOfSingleMultipleAndPassiveGeofences() throws Exception {
        loadGeofences();
        // A single geofence fires once for its survey task, even through another of its fences.
        trigger(101);
        assertNotNull(notification(101));
        // Fence 104 belongs to the same survey task as 101, so it posts no second notification.
        trigger(104);
        assertNull(notification(104));

        // A multiple one fires while it is not spent, and is spent once it has fired.
        trigger(102);
        assertNotNull(notification(102));
        // Once fired, fence 102 is marked spent in Realm, and a spent fence does not fire again.
        assertTrue(realm.where(GeofencePoint.class).equalTo("id", 102).findFirst().isSpent());
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Notifications were cleared just above, so a null result means this trigger posted
        // nothing, not that the first one was still showing.
        trigger(102);
        assertNull(notification(102));

        // A passive one only logs the visit, also when it has no survey.
        int logged = logsOf(103);
        trigger(103);
        // Passive fence 103 posts no notification but still adds one visit log.
        assertNull(notification(103));
        waitFor("the passive log", () -> logsOf(103) == logged + 1);
        int loggedWithoutSurvey = logsOf(105);
        // Fence 105 has no survey, yet its entry is logged as well.
        trigger(105);
        waitFor("the log of the fence without survey", () -> logsOf(105) == loggedWithoutSurvey + 1);
    }

    @Test
    public void logThatTheServerRefusesIsKeptForLater() throws Exception {
        loadGeofences();
        // The fences were loaded with the valid token; the refused one now makes only the visit
        // log's upload fail.
        Prefs.putString("api_key", "revoked-token");
        trigger(103);
        // The failed log stays in Realm as a TaskLog for fence 103, the kind the update service
        // sends again on its next load.
        waitFor("the kept log", () -> realm.where(TaskLog.class).equalTo("geofenceId", 103).findFirst() != null);
    }

    @Test
    public void tappedGeofenceSurveyOpensOnTheDashboardAndSuccessRemovesIt() throws Exception {
        loadGeofences();
        trigger(101);
        Intent tap = shadowOf(notification(101).contentIntent).getSavedIntent();
        // StartActivity hands the tap on to the dashboard, and the started intent carries the
        // survey extras.
        Intent next = shadowOf(Robolectric.buildActivity(StartActivity.class, tap).setup().get()).getNextStartedActivity();
        assertEquals(PrototypeDashboardActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<PrototypeDashboardActivity> controller = Robolectric.buildActivity(PrototypeDashboardActivity.class, next).setup();
        List<Fragment> fragments = controller.get().getSupportFragmentManager().getFragments();
        // The survey screen is the last fragment the dashboard added.
        SurveyFragment survey = (SurveyFragment) fragments.get(fragments.size() - 1);
        WebView web = survey.getView().findViewById(R.id.webview_room);
        // The WebView loads exactly the survey URL from the notification tap.
        assertEquals(tap.getStringExtra("survey_url"), shadowOf(web).getLastLoadedUrl());

        // The survey page reports success by navigating to this URL, which the WebViewClient
        // intercepts.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "survey://success");
        // Success deletes geofence survey 101 from Realm; the deletion is waited for because it
        // completes later.
        waitFor("the removal", () -> realm.where(Survey.class).equalTo("id", "101").findFirst() == null);
        controller.pause().stop().destroy();
    }

    @Test
    public void dashboardLoadStartsTheUpdateService() {
        ActivityController<PrototypeDashboardActivity> controller = Robolectric.buildActivity(PrototypeDashboardActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The dashboard's start of the update service shows up as the next started service on the
        // shadow application.
        assertEquals(GeofenceUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void shareScreenOffersTheGeofenceFileOnceWrittenAndTheLog() throws Exception {
        GeofenceActivity activity = Robolectric.buildActivity(GeofenceActivity.class).setup().get();
        activity.findViewById(R.id.shareGeofence).performClick();
        // Before the CSV exists, the share button only shows this toast and starts nothing.
        assertEquals("File not created", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An empty file is enough for the button to offer it.
        new File(app.getFilesDir(), "geofences.csv").createNewFile();
        activity.findViewById(R.id.shareGeofence).performClick();
        // The started activity is a chooser whose EXTRA_INTENT holds the share intent; its stream
        // is a file provider content URI under the files directory.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.mydomain.fileprovider/files/geofences.csv", shared.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        activity.findViewById(R.id.shareLogs).performClick();
        shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The logs button offers logs.txt the same way, although the test never creates that file.
        assertEquals("content://com.mydomain.fileprovider/files/logs.txt", shared.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }
}
