/*
 * Feeds Firebase-style push bundles to ExplorFirebaseMessagingService, reads the posted
 * notification back from the shadow NotificationManager, then replays its tap through
 * StartActivity and, when signed in, the dashboard. push() returns the tap intent saved in the
 * notification, and tap() starts StartActivity with it and returns the intent StartActivity starts
 * next. Preferences carry the state between these steps: signIn stores the host and key, the
 * service sets PREFS_NOTIFICATION_MODE, StartActivity files the NOTIF_* url and id, and the
 * dashboard empties them once the page is open. Realm is emptied before each test.
 */
package com.drametia.cucumber.pulseofthenation;

import static com.drametia.cucumber.pulseofthenation.AppTestSupport.ANA;
import static com.drametia.cucumber.pulseofthenation.AppTestSupport.ANA_PASSWORD;
import static com.drametia.cucumber.pulseofthenation.AppTestSupport.signIn;
import static com.drametia.cucumber.pulseofthenation.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.base.StartActivity;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Survey;
import com.drametia.cucumber.pulseofthenation.module.dashboard.PrototypeDashboardActivity;
import com.drametia.cucumber.pulseofthenation.module.login.view.LoginActivity;
import com.drametia.cucumber.pulseofthenation.module.room.RoomFragment;
import com.drametia.cucumber.pulseofthenation.module.survey.SurveyFragment;

import java.util.List;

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
public class PushNotificationTest {

    /**
     * The FIXED_URL that signIn stores without its api/v2/ part; every expected page URL is built
     * on it.
     */
    private static final String HOST = "https://pulseofthenation.survey-host.example/";

    /**
     * Set only by tests that open the dashboard; JUnit builds a new instance per test, so it is
     * null in the others.
     */
    private ActivityController<PrototypeDashboardActivity> dashboard;

    @Before
    public void setUp() {
        AppTestSupport.clearRealm();
    }

    @After
    public void tearDown() {
        // Ends the dashboard's lifecycle after tests that built one; the null check covers the
        // tests that never did.
        if (dashboard != null) dashboard.pause().stop().destroy();
    }

    /** A push as Firebase hands it to the service: a notification part and the activity's data. */
    private static Intent push(String kind, String id, String url) {
        Bundle bundle = new Bundle();
        // The gcm.n.* keys make up the message's notification part, which
        // RemoteMessage.getNotification() reads; gcm.n.e marks that part as present.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "New " + kind);
        bundle.putString("gcm.n.body", "Open the " + kind + " " + id);
        bundle.putString("gcm.n.click_action", "OPEN_ACTIVITY");
        // Data keys are named after the kind: kind "survey" gives survey_url and survey_id, which
        // the tests later read back as extras of the tap intent.
        bundle.putString(kind + "_url", url);
        bundle.putString(kind + "_id", id);
        Robolectric.setupService(ExplorFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under the push id parsed as an int, so id "19" must be
        // posted as notification 19.
        Notification notification = shadowOf(manager).getNotification(Integer.parseInt(id));
        assertNotNull(notification);
        assertEquals("New " + kind, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Open the " + kind + " " + id, notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved Intent inside the content PendingIntent is what a tap would send; tap()
        // replays it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** Taps the notification: StartActivity runs and names the screen it opens. */
    private static Intent tap(Intent tapIntent) {
        // setup() takes StartActivity through create, start and resume with the tap intent, so its
        // routing decision has already been made when this returns.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, tapIntent).setup().get();
        return shadowOf(start).getNextStartedActivity();
    }

    /**
     * Polls the main looper until the last fragment of the dashboard's FragmentManager is of the
     * given type, then returns it; dashboard must be built first.
     */
    private Fragment waitForTopFragment(final Class<?> type) throws Exception {
        waitFor(type.getSimpleName(), () -> {
            List<Fragment> fragments = dashboard.get().getSupportFragmentManager().getFragments();
            // The last entry of getFragments() is taken as the screen on top; an empty list means
            // nothing is shown yet.
            return !fragments.isEmpty() && type.isInstance(fragments.get(fragments.size() - 1));
        });
        List<Fragment> fragments = dashboard.get().getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    private static String loadedUrl(Fragment fragment) {
        // The page fragments hold their WebView under R.id.webview_room; the shadow records the
        // last URL given to loadUrl.
        return shadowOf((WebView) fragment.getView().findViewById(R.id.webview_room)).getLastLoadedUrl();
    }

    @Test
    public void tappedSurveyPushOpensTheFetchedSurveyOnTheDashboard() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        Intent tapIntent = push("survey", "19", HOST + "surveys/19");
        // Survey pushes set mode 20; the room and diary test shows 21 and 22 for the other kinds.
        assertEquals(20, Prefs.getInt("PREFS_NOTIFICATION_MODE", 0));
        assertEquals(StartActivity.class.getName(), tapIntent.getComponent().getClassName());

        Intent next = tap(tapIntent);
        assertEquals(PrototypeDashboardActivity.class.getName(), next.getComponent().getClassName());
        // Exactly these two flags and no others: the dashboard starts as the only screen of a new
        // task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // StartActivity files the push's url and id in preferences, where the dashboard picks them
        // up.
        assertEquals(HOST + "surveys/19", Prefs.getString("NOTIF_SURVEY_URL", ""));
        assertEquals("19", Prefs.getString("NOTIF_SURVEY_ID", ""));

        // Survey 19 is closed, so not on the dashboard: it is fetched, stored, then opened.
        dashboard = Robolectric.buildActivity(PrototypeDashboardActivity.class, next).setup();
        // Waits through the fetch and store until the survey fragment is on top.
        Fragment survey = waitForTopFragment(SurveyFragment.class);
        assertEquals(HOST + "surveys/19", loadedUrl(survey));
        // The survey fetched for the notification is now a Realm row with id "19".
        assertNotNull(CucumberApplication.get(dashboard.get()).getRealmDefaultInstance().where(Survey.class).equalTo("id", "19").findFirst());
        // The default "x" makes these pass only when the key holds an empty string, not when it is
        // absent.
        assertEquals("", Prefs.getString("NOTIF_SURVEY_URL", "x"));
        assertEquals("", Prefs.getString("NOTIF_SURVEY_ID", "x"));
    }

    @Test
    public void notifiedSurveyTheServerDoesNotKnowIsReported() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        // Survey 99 is unknown to the server, so the dashboard's fetch for it is answered with
        // 404.
        Intent next = tap(push("survey", "99", HOST + "surveys/99"));
        dashboard = Robolectric.buildActivity(PrototypeDashboardActivity.class, next).setup();
        // Polled, because the toast appears only after the network answer has been handled on the
        // main looper.
        waitFor("the refusal", () -> "404 Not Found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void roomAndDiaryPushesAreFiledAsTheirKind() {
        // An unopened survey push with the same id came first: the room's tap still opens the room.
        push("survey", "21", HOST + "surveys/21");
        // Posted under the same id 21 as the survey push, so this notification replaces it and its
        // tap intent carries only room extras.
        Intent room = push("room", "21", HOST + "rooms/21");
        // The later push overwrites the survey's mode 20; no sign-in is needed for the service to
        // post and file it.
        assertEquals(21, Prefs.getInt("PREFS_NOTIFICATION_MODE", 0));
        assertEquals(HOST + "rooms/21", room.getStringExtra("room_url"));
        assertEquals("21", room.getStringExtra("room_id"));

        Intent diary = push("diary", "31", HOST + "diaries/31");
        assertEquals(22, Prefs.getInt("PREFS_NOTIFICATION_MODE", 0));
        assertEquals(HOST + "diaries/31", diary.getStringExtra("diary_url"));
        assertEquals("31", diary.getStringExtra("diary_id"));
    }

    @Test
    public void storedRoomOpensStraightAway() throws Exception {
        signIn(ANA, ANA_PASSWORD);
        // Unlike the closed survey, nothing is fetched first: the test waits only for RoomFragment
        // to be on top.
        Intent next = tap(push("room", "21", HOST + "rooms/21"));
        dashboard = Robolectric.buildActivity(PrototypeDashboardActivity.class, next).setup();
        Fragment room = waitForTopFragment(RoomFragment.class);
        assertEquals(HOST + "rooms/21", loadedUrl(room));
        // The pending room id is emptied once the dashboard has opened the room.
        assertEquals("", Prefs.getString("NOTIF_ROOM_ID", "x"));
    }

    @Test
    public void tapWhileSignedOutOpensTheLoginScreen() {
        // Without signIn, StartActivity routes to login yet still files the survey URL from the
        // push.
        Intent next = tap(push("survey", "11", HOST + "surveys/11"));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HOST + "surveys/11", Prefs.getString("NOTIF_SURVEY_URL", ""));
    }

    @Test
    public void dataOnlyAndNotificationOnlyPushesAreShown() {
        // One service instance handles both messages below.
        ExplorFirebaseMessagingService service = Robolectric.setupService(ExplorFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle data = new Bundle();
        data.putString("survey_url", HOST + "surveys/12");
        data.putString("survey_id", "12");
        // A data-only message without gcm.n.* keys: the notification falls back to the app title
        // and is posted under the survey_id, 12.
        service.onMessageReceived(new RemoteMessage(data));
        Notification survey = shadowOf(manager).getNotification(12);
        assertEquals("Pulse of the Nation", survey.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(HOST + "surveys/12", shadowOf(survey.contentIntent).getSavedIntent().getStringExtra("survey_url"));

        Bundle notice = new Bundle();
        notice.putString("gcm.n.e", "1");
        notice.putString("gcm.n.title", "Thank you");
        notice.putString("gcm.n.body", "Your points were added.");
        // A notification-only message has no *_id key and is posted under id 0.
        service.onMessageReceived(new RemoteMessage(notice));
        assertEquals("Thank you", shadowOf(manager).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void everyRefreshedTokenIsStored() {
        // The system starts Firebase's provider before the app, as the manifest declares it.
        Robolectric.buildContentProvider(FirebaseInitProvider.class).create("com.drametia.cucumber.pulseofthenation.firebaseinitprovider");
        ExplorFirebaseInstanceIdService service = Robolectric.setupService(ExplorFirebaseInstanceIdService.class);
        service.onTokenRefresh();
        Prefs.putString("FIREBASE_TOKEN", "stale-token");
        // A stale value written between the two refreshes must be overwritten, so the token is
        // stored on every refresh, not only the first.
        service.onTokenRefresh();
        // String.valueOf turns a null token into "null", the same text as the default, so both
        // sides compare as strings.
        assertEquals(String.valueOf(FirebaseInstanceId.getInstance().getToken()), Prefs.getString("FIREBASE_TOKEN", "null"));
    }
}
