/*
 * Signs Ana in before each test, then builds PrototypeDashboardActivity and inspects it through
 * its views: the drawer menu, profile texts and the tiles of each status tab inside the fragment
 * tagged DASHBOARD. Opening a tile, a drawer page or a stored survey puts a web-page fragment on
 * top and locks the drawer; back, survey success and pull-to-refresh bring a new DASHBOARD
 * fragment, which waitForDashboard tells apart from the old one by identity. Other tests cover
 * overlapping loads, a failed request and a refused token. Every test must build controller, since
 * tearDown destroys it with no null check.
 */
package com.drametia.cucumber.pulseofthenation.module.dashboard;

import static com.drametia.cucumber.pulseofthenation.AppTestSupport.ANA;
import static com.drametia.cucumber.pulseofthenation.AppTestSupport.ANA_PASSWORD;
import static com.drametia.cucumber.pulseofthenation.AppTestSupport.signIn;
import static com.drametia.cucumber.pulseofthenation.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.AppTestSupport;
import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.module.diary.DiaryFragment;
import com.drametia.cucumber.pulseofthenation.module.login.view.LoginActivity;
import com.drametia.cucumber.pulseofthenation.module.pages.view.WebFragment;
import com.drametia.cucumber.pulseofthenation.module.room.RoomFragment;
import com.drametia.cucumber.pulseofthenation.module.survey.SurveyFragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PrototypeDashboardActivityTest {

    /**
     * The FIXED_URL host from signIn without its api/v2/ part; page URLs in the assertions are
     * built on it.
     */
    private static final String HOST = "https://pulseofthenation.survey-host.example/";

    private ActivityController<PrototypeDashboardActivity> controller;
    private PrototypeDashboardActivity activity;
    /**
     * The token signIn returned; page loads must send it as the "token" header.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.clearRealm();
        token = signIn(ANA, ANA_PASSWORD);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * For tests that need no preferences changed before the activity starts; the others build
     * controller themselves.
     */
    private void open() throws Exception {
        controller = Robolectric.buildActivity(PrototypeDashboardActivity.class).setup();
        activity = controller.get();
        waitForDashboard(null);
    }

    /** Waits for a dashboard fragment other than the one given, with its lists filled. */
    private Fragment waitForDashboard(final Fragment old) throws Exception {
        // Holds when the DASHBOARD fragment exists, is a different instance from old, is visible
        // and its "new" tab has laid out at least one tile; with old null any dashboard qualifies.
        waitFor("the dashboard", () -> dashboard() != null && dashboard() != old && dashboard().isVisible()
                && !tiles("new").isEmpty());
        return dashboard();
    }

    private Fragment dashboard() {
        return activity.getSupportFragmentManager().findFragmentByTag("DASHBOARD");
    }

    /** The tiles of the tab with this status. */
    private List<View> tiles(String status) {
        List<View> tiles = new ArrayList<>();
        // Each tab is a child fragment whose DASHBOARD_STATUS argument names its status; tabs
        // whose view is not yet created are skipped.
        for (Fragment tab : dashboard().getChildFragmentManager().getFragments()) {
            if (tab.getArguments() != null && status.equals(tab.getArguments().getString("DASHBOARD_STATUS")) && tab.getView() != null) {
                RecyclerView list = tab.getView().findViewById(R.id.recyclerview_activity);
                // Only the list's attached child views are counted, so tiles not laid out are not
                // returned.
                for (int i = 0; i < list.getChildCount(); i++) tiles.add(list.getChildAt(i));
            }
        }
        return tiles;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        // Depth-first in layout order, so a tile's first text is its title, as the ongoing-tab
        // check relies on.
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    private static int tint(View tile) {
        // The tint is the colour of the first ImageView's background, which must be a plain
        // ColorDrawable or the cast fails.
        return ((ColorDrawable) firstImage(tile).getBackground()).getColor();
    }

    private static ImageView firstImage(View view) {
        if (view instanceof ImageView) return (ImageView) view;
        // The instanceof test in the loop condition makes a non-group, non-image view return null
        // at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView image = firstImage(((ViewGroup) view).getChildAt(i));
            if (image != null) return image;
        }
        return null;
    }

    private Fragment top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The last fragment added to the activity's manager is taken as the one on top.
        return fragments.get(fragments.size() - 1);
    }

    private ShadowWebView webOf(Fragment fragment) {
        return shadowOf((WebView) findWebView(fragment.getView()));
    }

    private static View findWebView(View view) {
        if (view instanceof WebView) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private int drawerLock() {
        // Lock mode of the start-side drawer: locked closed while a page is shown, unlocked on the
        // dashboard.
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).getDrawerLockMode(GravityCompat.START);
    }

    private MenuItem menuItem(String title) {
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).getTitle().toString().equals(title)) return menu.getItem(i);
        // Fails the test when no item has that title, instead of returning null.
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void showsTheMenuProfileAndActivitiesOfTheSignedInUser() throws Exception {
        open();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) items.add(menu.getItem(i).getTitle().toString());
        // Logout is last, which LogoutTest relies on when it picks the final item.
        assertEquals("[Dashboard, About, Rewards, Logout]", items.toString());

        assertEquals("Hi Ana", ((TextView) activity.findViewById(R.id.textview_name)).getText().toString());
        // The text is checked at once, while the progress bar is read only after the looper clock
        // has moved on 3 seconds.
        assertEquals("73%", ((TextView) activity.findViewById(R.id.textview_progress)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(73, ((ProgressBar) activity.findViewById(R.id.progressbar)).getProgress());
        assertEquals("120", ((TextView) activity.findViewById(R.id.textview_points_earned)).getText().toString());
        assertEquals("20", ((TextView) activity.findViewById(R.id.textview_points_redeemed)).getText().toString());
        // The remaining points are the earned minus the redeemed: 120 - 20 = 100.
        assertEquals("100", ((TextView) activity.findViewById(R.id.textview_remaining_points)).getText().toString());

        // Each tab holds the surveys, rooms and diaries of its status.
        List<String> fresh = new ArrayList<>();
        for (View tile : tiles("new")) fresh.add(texts(tile).toString());
        // Each tile's texts are flattened in layout order: title, then description.
        assertEquals("[[Morning news, Five questions on the news.], [Town hall, Discuss the new park.]]", fresh.toString());
        List<String> ongoing = new ArrayList<>();
        for (View tile : tiles("ongoing")) ongoing.add(texts(tile).get(0));
        assertEquals("[Transport, Food diary]", ongoing.toString());
    }

    @Test
    public void tilesAreBoundWithTheColourOfTheirKind() throws Exception {
        open();
        // The first "new" tile is survey 11 and the second is room 21, so each kind has its own
        // colour.
        assertEquals(Color.parseColor("#1565C0"), tint(tiles("new").get(0)));
        assertEquals(Color.parseColor("#EF6C00"), tint(tiles("new").get(1)));
        // The diary has no colour: its tile falls back to grey.
        assertEquals(Color.parseColor("#636466"), tint(tiles("ongoing").get(1)));
    }

    @Test
    public void tilesOpenTheirPageWithTheTokenAndBackReloadsTheDashboard() throws Exception {
        open();
        // The tiles are rebuilt with each reload: each is found again by its tab and place.
        Object[][] cases = {
                {"new", 0, SurveyFragment.class, HOST + "surveys/11"},
                {"new", 1, RoomFragment.class, HOST + "rooms/21"},
                {"ongoing", 1, DiaryFragment.class, HOST + "diaries/31"}};
        for (Object[] kind : cases) {
            // Looked up afresh on each pass, since the reload after back replaces the tiles of the
            // previous pass.
            View tile = tiles((String) kind[0]).get((Integer) kind[1]);
            Fragment before = dashboard();
            tile.performClick();
            // Idling runs the fragment transaction the click queued, so the page fragment is on
            // top afterwards.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(kind[2], top().getClass());
            assertEquals(kind[3], webOf(top()).getLastLoadedUrl());
            // The page is loaded with the signed-in token as an extra "token" header.
            assertEquals(token, webOf(top()).getLastAdditionalHttpHeaders().get("token"));
            assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerLock());

            activity.onBackPressed();
            // before was taken ahead of the click, so only the dashboard rebuilt after back
            // satisfies the wait.
            waitForDashboard(before);
            assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerLock());
        }
    }

    @Test
    public void surveyThatReachesSuccessClosesAndTheDashboardReloads() throws Exception {
        open();
        Fragment before = dashboard();
        tiles("new").get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) findWebView(top().getView());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "survey://success");
        waitForDashboard(before);
        assertFalse(top() instanceof SurveyFragment);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerLock());
    }

    @Test
    public void surveyStoredWithPlainHttpOpensOverHttps() throws Exception {
        open();
        Prefs.putString("SURVEY_URL", "http://pulseofthenation.survey-host.example/surveys/12");
        // The event makes the activity open the survey stored under SURVEY_URL; it is stored with
        // http and must load with https.
        EventBus.getDefault().post(new PrototypeDashboardActivity.LoadFragmentEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HOST + "surveys/12", webOf(top()).getLastLoadedUrl());
    }

    @Test
    public void surveyPageGetsTheCameraOnlyOnceTheAppHoldsIt() throws Exception {
        open();
        tiles("new").get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final List<String> answers = new ArrayList<>();
        PermissionRequest request = new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse(HOST); }
            @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            @Override public void grant(String[] resources) { answers.add("grant"); }
            @Override public void deny() { answers.add("deny"); }
        };
        // The first request comes before the app holds the camera permission and must be denied;
        // after CAMERA and WRITE_EXTERNAL_STORAGE are granted the same request must be granted,
        // giving "[deny, grant]".
        webOf(top()).getWebChromeClient().onPermissionRequest(request);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        webOf(top()).getWebChromeClient().onPermissionRequest(request);
        assertEquals("[deny, grant]", answers.toString());
    }

    @Test
    public void drawerPageOpensInAWebPageAndDashboardReturns() throws Exception {
        open();
        activity.onNavigationItemSelected(menuItem("About"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof WebFragment);
        // The About item opens HOST + pages/about, sent with the same token header as the tiles.
        assertEquals(HOST + "pages/about", webOf(top()).getLastLoadedUrl());
        assertEquals(token, webOf(top()).getLastAdditionalHttpHeaders().get("token"));

        activity.onNavigationItemSelected(menuItem("Dashboard"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(top() instanceof WebFragment);
        // Choosing Dashboard removes the web page and shows the existing dashboard again.
        assertTrue(dashboard().isVisible());
    }

    @Test
    public void pullingDownReloadsTheDashboard() throws Exception {
        open();
        Fragment before = dashboard();
        SwipeRefreshLayout swipe = before.getView().findViewById(R.id.swiperefresh_dashboard);
        // No swipe gesture is made: the private mListener field is read by reflection and its
        // onRefresh called, so this depends on that field name in the support library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh yields a new DASHBOARD instance, not the old one reloaded in place.
        assertNotSame(before, waitForDashboard(before));
    }

    @Test
    public void twoOverlappingLoadsAreBothShownWithoutAClash() throws Exception {
        open();
        final List<Fragment> shown = new ArrayList<>();
        // Records each fragment tagged DASHBOARD as its view is created; false means child
        // fragment managers are not watched.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if ("DASHBOARD".equals(f.getTag())) shown.add(f);
            }
        }, false);
        // The first answer is back but not handled when the second load starts, as after a survey's success.
        activity.getDashboard();
        // A real-time sleep with no looper run, so the first answer can arrive but stays unhandled
        // on the main looper.
        Thread.sleep(500);
        activity.getDashboard();
        waitFor("both answers", () -> shown.size() == 2);
        // The second fragment shown is the one left as DASHBOARD once both answers are handled.
        assertSame(shown.get(1), waitForDashboard(shown.get(0)));
    }

    @Test
    public void failedDashboardRequestHidesTheProgressDialog() throws Exception {
        // A project host the server does not serve, so the dashboard request fails.
        Prefs.putString("FIXED_URL", "https://nosuchproject.survey-host.example/api/v2/");
        controller = Robolectric.buildActivity(PrototypeDashboardActivity.class).setup();
        activity = controller.get();
        // The dialog shown for the request is hidden once it has failed.
        waitFor("the failure", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusedTokenSignsTheUserOut() throws Exception {
        // A token the server refuses: the dashboard's first request fails and the activity signs
        // the user out.
        Prefs.putString("api_key", "revoked-token");
        controller = Robolectric.buildActivity(PrototypeDashboardActivity.class).setup();
        activity = controller.get();
        waitFor("the login screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        // The toast shows the server's own message, the same one a refused logout gives.
        assertEquals("Invalid or revoked token.", ShadowToast.getTextOfLatestToast());
    }
}
