/*
 * Runs the dashboard screen: a navigation drawer whose menu is rebuilt from the server's page
 * list, and a content frame into which dashboard, survey, room, diary and web fragments are
 * placed. On each start it either shows a geofence survey passed in the intent extras, or calls
 * getDashboard, which clears cached surveys, rooms and diaries from Realm and asks the presenter
 * for dashboard data using the stored api key. The DashboardView callback processPages then fills
 * the menu, copies profile values into Prefs and shows DashboardFragment. A shared Prefs flag,
 * CURRENTLY_ON_DASHBOARD, records whether the dashboard fragment is on top, and back-press and
 * menu handling depend on it. EventBus events from the fragments open screens, toggle the burger
 * menu and trigger refreshes, and logout ends in navigateToLoginPage, which wipes the app's files
 * and opens the login screen.
 */
package com.drametia.cucumber.pulseofthenation.module.dashboard;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.CucumberApplication;
import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.base.BaseActivity;
import com.drametia.cucumber.pulseofthenation.base.OnResponseListener;
import com.drametia.cucumber.pulseofthenation.constants.Const;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Activities;
import com.drametia.cucumber.pulseofthenation.model.dashboard.DashboardResponse;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Diary;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Page;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Profile;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Room;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Survey;
import com.drametia.cucumber.pulseofthenation.model.logout.Auth;
import com.drametia.cucumber.pulseofthenation.model.logout.LogoutRequest;
import com.drametia.cucumber.pulseofthenation.model.logout.LogoutResponse;
import com.drametia.cucumber.pulseofthenation.module.dashboard.presenter.DashboardPresenter;
import com.drametia.cucumber.pulseofthenation.module.dashboard.presenter.DashboardPresenterImpl;
import com.drametia.cucumber.pulseofthenation.module.dashboard.view.DashboardView;
import com.drametia.cucumber.pulseofthenation.module.diary.DiaryFragment;
import com.drametia.cucumber.pulseofthenation.module.geofences.GeofenceActivity;
import com.drametia.cucumber.pulseofthenation.module.geofences.GeofenceUpdateReceiver;
import com.drametia.cucumber.pulseofthenation.module.login.view.LoginActivity;
import com.drametia.cucumber.pulseofthenation.module.logout.presenter.LogoutPresenter;
import com.drametia.cucumber.pulseofthenation.module.logout.presenter.LogoutPresenterImpl;
import com.drametia.cucumber.pulseofthenation.module.logout.view.LogoutView;
import com.drametia.cucumber.pulseofthenation.module.pages.view.WebFragment;
import com.drametia.cucumber.pulseofthenation.module.room.RoomFragment;
import com.drametia.cucumber.pulseofthenation.module.survey.SurveyFragment;
import com.drametia.cucumber.pulseofthenation.prototype.DashboardFragment;
import com.drametia.cucumber.pulseofthenation.prototype.sample.BlankFragment;
import com.drametia.cucumber.pulseofthenation.prototype.sample.BlankFragment2;
import com.drametia.cucumber.pulseofthenation.utils.OnDashboardRefreshListener;
import com.drametia.cucumber.pulseofthenation.utils.Utils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class PrototypeDashboardActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        DashboardView, LogoutView, OnDashboardRefreshListener {

    /**
     * Action the update receiver listens for; a broadcast with this action that arrives while the
     * activity is resumed triggers getDashboard.
     */
    public static final String ACTION_UPDATE_DASHBOARD = "com.explor.test.module.dashboard.UPDATE";
    public int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    /**
     * Created in initializePresenters; logout() hands it a request built from the stored api key.
     */
    protected LogoutPresenter logoutPresenter;

    /**
     * Set in initToolbar; showBurgerMenu and hideBurgerMenu change its lock mode, and back and
     * menu handling close it.
     */
    protected DrawerLayout drawer;

    /**
     * Registered in onResume and unregistered in onPause, so refreshes only happen while the
     * activity is in the foreground; the two calls must stay paired because unregistering a
     * receiver that is not registered throws IllegalArgumentException.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getDashboard();
        }
    };

    /**
     * Pages from the latest dashboard response; onNavigationItemSelected matches menu titles
     * against them to find a URL. It starts empty, so before the first response no page title
     * matches.
     */
    protected List<Page> pageArrayList;
    protected DashboardPresenter presenter;
    /**
     * Position of the top back stack entry, recomputed on every loadFragment call; -1 means the
     * back stack is empty.
     */
    protected int index;
    protected ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dashboard);
        // Must run after setContentView because it looks up the toolbar and drawer views from the
        // inflated layout.
        initToolbar();

        pageArrayList = new ArrayList<>();

        // Runs only when fine location is already granted; if either the GPS or the network
        // provider is off, the settings check runs. For example, GPS on and network off still
        // triggers requestLocation.
        if (isLocationPermissionEnabled()) {
            final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                requestLocation();
            }
        }
        // Logs every extra as a string; getString returns null for non-String values, so those
        // extras are logged as "null".
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                String value = getIntent().getExtras().getString(key);
                Log.d("Firebase", "Key: " + key + " Value: " + value);
            }
        }
    }

    private void unregisterUpdateReceiver() {
        unregisterReceiver(updateReceiver);
    }

    private void initUpdateDashboardReceiver() {
        IntentFilter intentFilter = new IntentFilter(ACTION_UPDATE_DASHBOARD);
        registerReceiver(updateReceiver, intentFilter);
    }

    private boolean isLocationPermissionEnabled() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks Play services whether current location settings satisfy a high-accuracy request and, if
     * they do not, shows the system dialog that lets the user turn location on. SUCCESS and any
     * other status code except RESOLUTION_REQUIRED lead to no action.
     */
    private void requestLocation() {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals are in milliseconds: 30 * 1000 = 30000 ms between updates, and at most one
        // update every 5000 ms.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // Asks for the settings dialog to be shown whenever a change is needed.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Launches the resolution dialog with request code 1000; the user's
                            // choice comes back through the activity result for that code, which
                            // this class does not override.
                            status.startResolutionForResult(PrototypeDashboardActivity.this, 1000);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;

                }
            }
        });
    }

    @Override
    protected void initializePresenters() {
        // Both presenters receive the application context and this activity as their view, so
        // their results come back through the DashboardView and LogoutView methods below.
        presenter = new DashboardPresenterImpl(getApplicationContext(), this);
        logoutPresenter = new LogoutPresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected void createAnalyticsScreenItem(Tracker tracker) {
        tracker.setScreenName("Dashboard");
    }

    private void initToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // syncState makes the toolbar indicator match the drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
    }

    @Override
    public void onStart() {
        super.onStart();

        // While a video is being recorded, start neither loads data nor registers for EventBus
        // events; onBackPressed clears the flag and registers later.
        if (!Const.isRecordingVideo) {
            if (!tryLoadGeofenceSurvey()) {
                getDashboard();
            }
            // Paired with the unregister in onStop so events are only delivered between start and
            // stop.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Returns true and shows the survey when the extras carry geofence_survey = true; missing url
     * and id fall back to "". The intent keeps its extras, so every later onStart of this activity
     * shows the survey again instead of loading the dashboard.
     */
    private boolean tryLoadGeofenceSurvey() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getBoolean("geofence_survey", false)) {
                hideBurgerMenu();
                loadGeofenceSurvey(extras.getString("survey_url", ""), extras.getString("geofence_id", ""));

                return true;
            }
        }
        return false;
    }

    private void loadGeofenceSurvey(String url, String id) {
        // Back stack name "SURVEY"; loadFragment pops it on the next load because it is not
        // "DASHBOARD".
        Fragment fragment = SurveyFragment.newInstanceGeofenceSurvey(url, id);
        loadFragment(fragment, "SURVEY");
    }

    @Override
    public void onResume() {
        super.onResume();
        initUpdateDashboardReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterUpdateReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Any back press ends video recording mode, so the next onStart loads data and registers
        // for events again.
        Const.isRecordingVideo = false;
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            //Leaves when already on the dashboard; otherwise restores the
            //burger menu if the dashboard is the visible fragment
            if (Prefs.getBoolean("CURRENTLY_ON_DASHBOARD", false)) {
                Prefs.putBoolean("CURRENTLY_ON_DASHBOARD", false);
                finish();
            } else {
                // The cast relies on the fragment tagged "DASHBOARD" being a DashboardFragment, as
                // loadProfileFragment creates it.
                DashboardFragment dashboardFragment = (DashboardFragment) getSupportFragmentManager().findFragmentByTag("DASHBOARD");
                // If the dashboard is visible but the flag says otherwise, the flag and burger
                // menu are restored before the default back handling pops the top entry.
                if (dashboardFragment != null && dashboardFragment.isVisible()) {
                    Prefs.putBoolean("CURRENTLY_ON_DASHBOARD", true);
                    showBurgerMenu();
                }
                super.onBackPressed();
            }
        }
        // Runs on every path, including after finish(), so each back press starts another
        // dashboard fetch.
        getDashboard();
        // EventBus throws when the same subscriber registers twice, so it registers only when
        // start skipped registration during video recording.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_white, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home icon is consumed here and does nothing else.
        if (id == R.id.home_icon_white) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // This check does not return, so the title checks below still run for the same item.
        if (menuItem.getItemId() == R.id.nav_home) {
            loadFragment(new BlankFragment(), "BLANK1");
        }
        // Items are matched by title, ignoring case; processPages builds the menu from the titles
        // "Dashboard", each page title and "Logout", so these strings must stay the same as there.
        if (menuItem.getTitle().toString().equalsIgnoreCase("Active geofence")) {
            Intent intent = new Intent(this, GeofenceActivity.class);
            startActivity(intent);
        } else if (menuItem.getTitle().toString().equalsIgnoreCase("Logout")) {
            logout();

            Utils.logFirebaseEvent(FirebaseAnalytics.getInstance(this), "Menu", "Logout", "", "menu_selection");
        } else if (menuItem.getTitle().toString().equalsIgnoreCase("Dashboard")) {
            // Pops the top entry (the open survey, room, diary or web fragment) to reveal the
            // dashboard below it, then marks the dashboard as current.
            if (Prefs.getBoolean("CURRENTLY_ON_DASHBOARD", false) == false) {
                getSupportFragmentManager().popBackStack();
                Prefs.putBoolean("CURRENTLY_ON_DASHBOARD", true);
                showBurgerMenu();
            }

            Utils.logFirebaseEvent(FirebaseAnalytics.getInstance(this), "Menu", "Dashboard", "", "menu_selection");
        } else {
            // The URL reaches the fragment only through the DASHBOARD_URL pref, written just
            // before the fragment is created. If two pages share a title, both match: the second
            // loadFragment pops the first web fragment and adds another, so the later page in the
            // list wins.
            for (Page page : pageArrayList) {
                if (page.getTitle().equalsIgnoreCase(menuItem.getTitle().toString())) {
                    Prefs.putString("DASHBOARD_URL", page.getUrl());
                    loadFragment(new WebFragment(), "WEB");
                }
            }

            Utils.logFirebaseEvent(FirebaseAnalytics.getInstance(this), "Menu", "Page", "", "menu_selection");
        }
        // close drawer when item is tapped
        drawer.closeDrawer(GravityCompat.START);

        // Returning true marks the item as handled and selected.
        return true;
    }


    @Override
    public void processProfile(Response<ResponseBody> responseBodyResponse) {

    }

    @Override
    public void showProgressDialog() {
        showLoadingDialog();
    }

    @Override
    public void hideProgressDialog() {
        hideLoadingDialog();
    }

    @Override
    public void showProcessPagesError(String error) {

    }

    @Override
    protected void processItem() {
        //not used
    }

    @Override
    protected void initializeFields() {
        //not used
    }

    @Override
    protected void loadContentView(Bundle savedInstanceState) {
        //not used
    }

    /**
     * Shows the burger menu, cancels every notification, clears cached content, then requests
     * fresh data. Each of the three deletions runs in its own transaction, so a failure in a later
     * one leaves the earlier deletions committed.
     */
    protected void getDashboard() {
        showBurgerMenu();

        clearNotifications();

        // Opens Realm with a default configuration that deletes the database file instead of
        // migrating when the schema has changed.
        final Realm realm = Realm.getInstance(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());

        // Only non-geofence surveys are deleted, so a pending geofence survey survives a refresh
        // while rooms and diaries are always cleared.
        final RealmResults<Survey> surveysToDelete = realm.where(Survey.class).equalTo("geofence", false).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                surveysToDelete.deleteAllFromRealm();
            }
        });

        final RealmResults<Room> roomsToDelete = realm.where(Room.class).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                roomsToDelete.deleteAllFromRealm();
            }
        });

        final RealmResults<Diary> diariesToDelete = realm.where(Diary.class).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                diariesToDelete.deleteAllFromRealm();
            }
        });

        // The default "" for a missing key leads to the logout branch below.
        String apiKey = Prefs.getString("api_key", "");

        // An empty key starts a logout, and no dashboard request is sent with it.
        if (apiKey.isEmpty()) {
            logout();
            return;
        }

        // The response comes back through processPages; the geofence start broadcast below is sent
        // without waiting for it.
        presenter.getDashboard(apiKey);

        startGeofencesService();
    }

    private void clearNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    private void startGeofencesService() {
        // Explicit broadcast to GeofenceUpdateReceiver with its START action.
        final Intent updateGeofencesIntent = new Intent(getApplicationContext(), GeofenceUpdateReceiver.class);
        updateGeofencesIntent.setAction("com.explor.test.module.geofences.START");
        sendBroadcast(updateGeofencesIntent);
    }

    protected void logout() {
        // Sends whatever key is stored, including "" when getDashboard found none.
        LogoutRequest request = new LogoutRequest(new Auth(Prefs.getString("api_key", "")));
        logoutPresenter.processLogout(request);
    }

    /**
     * Unlocks the drawer so it opens by swipe or by the burger icon.
     */
    protected void showBurgerMenu() {
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigation_burger);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Swaps in the white icon and locks the drawer closed, so neither a tap nor a swipe opens it
     * while a survey, room, diary or web page is shown.
     */
    protected void hideBurgerMenu() {
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigation_burger_white);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void processPages(Response<ResponseBody> responseBodyResponse) {
        // Parses the body into a DashboardResponse; any error result triggers a logout.
        handleResponse(responseBodyResponse, DashboardResponse.class, new OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
                Menu menu = navigationView.getMenu();

                DashboardResponse dashboardResponse = (DashboardResponse) object;

                // The menu is rebuilt only when pages are present; otherwise the previous menu and
                // page list stay. With pages A and B, the menu becomes Dashboard, A, B, Logout, in
                // that order.
                if (dashboardResponse.getDashboard().getPages() != null) {
                    pageArrayList.clear();
                    // The field now refers to the response's own list instead of the cleared one.
                    pageArrayList = dashboardResponse.getDashboard().getPages();

                    Realm realm = CucumberApplication.get(PrototypeDashboardActivity.this).getRealmDefaultInstance();
                    RealmResults<Page> results = realm.where(Page.class).findAll();

                    final List<Page> copy = new ArrayList<>(results);

                    menu.clear();
                    menu.add("Dashboard");
                    for (Page page : pageArrayList) {
                        menu.add(page.getTitle());
                    }
                    menu.add("Logout");
                    // The listener is set again after each rebuild so the new items route to
                    // onNavigationItemSelected.
                    navigationView.setNavigationItemSelectedListener(PrototypeDashboardActivity.this);
                }

                // Profile and activities are stored whether or not pages were present.
                Profile profile = dashboardResponse.getDashboard().getProfile();
                //-- Get's configuration of profile fragment
                int profileConfiguration = profile.getPointsEarnedActive() ? 2 : 1;
                Prefs.putInt("PREFS_PROFILE_PAGER_SIZE", profileConfiguration);

                Prefs.putString("PREFS_PROFILE_AVATAR", profile.getAvatar());
                Prefs.putString("PREFS_PROFILE_NAME", profile.getFirstName());
                Prefs.putString("PREFS_PROFILE_POINTS_EARNED", profile.getPointsEarned());
                Prefs.putString("PREFS_PROFILE_POINTS_REDEEMED", profile.getPointsRedeemed());
                Prefs.putString("PREFS_PROFILE_POINTS_TOTAL", profile.getPointsTotal());
                Prefs.putBoolean("PREFS_PROFILE_POINTS_REDEEMED_ACTIVE", profile.getPointsRedeemedActive());
                // Rounds up, so a completion of 72.3 is stored as 73.
                Prefs.putInt("PREFS_PROFILE_COMPLETION", (int) Math.ceil(profile.getCompletionPercentage()));

                Activities activities = dashboardResponse.getDashboard().getActivities();
                // Activities are kept as a JSON string so they can be read back later with the
                // same class.
                String activitiesString = new Gson().toJson(activities, Activities.class);
                Prefs.putString("PREFS_ACTIVITIES", activitiesString);

                Prefs.putBoolean("HAS_COPIED_SURVEY", false);

                try {
                    // Any exception while showing the dashboard fragment finishes the activity.
                    loadProfileFragment();
                } catch (Exception e) {
                    finish();
                }
            }

            @Override
            public void onError(Object object) {
                logout();
            }
        });
    }

    /**
     * Replaces the content with a new DashboardFragment tagged and named "DASHBOARD".
     * executePendingTransactions makes it take effect at once, so the flag is set only after the
     * fragment is in place. Each call adds another back stack entry, so two refreshes leave two
     * "DASHBOARD" entries.
     */
    protected void loadProfileFragment() {
        FragmentManager manager = getSupportFragmentManager();

        DashboardFragment profileFragment = new DashboardFragment();

        manager.beginTransaction()
                .replace(R.id.framelayout_core, profileFragment, "DASHBOARD")
                .addToBackStack("DASHBOARD")
                .commit();
        manager.executePendingTransactions();

        Prefs.putBoolean("CURRENTLY_ON_DASHBOARD", true);
    }

    @Override
    public void navigateToLoginPage(Response<ResponseBody> responseBodyResponse) {
        // App files are wiped before the response is parsed, so they are deleted on both the
        // success and the error path.
        clearApplicationData();

        handleResponse(responseBodyResponse, LogoutResponse.class, new OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                LogoutResponse logoutResponse = (LogoutResponse) object;
                Toast.makeText(getApplicationContext(), "Successfully logged out.", Toast.LENGTH_SHORT).show();

                // Clears the stored notification targets and project code.
                Prefs.putString("NOTIF_SURVEY_URL", "");
                Prefs.putString("NOTIF_SURVEY_ID", "");
                Prefs.putString("NOTIF_ROOM_URL", "");
                Prefs.putString("NOTIF_ROOM_ID", "");
                Prefs.putString("NOTIF_DIARY_URL", "");
                Prefs.putString("NOTIF_DIARY_ID", "");
                Prefs.putInt("PREFS_NOTIFICATION_MODE", 0);
                Prefs.putString("PROJECT_CODE", "");

                Intent intent = new Intent(PrototypeDashboardActivity.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK starts login in a fresh task and removes this
                // activity and any others in its task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onError(Object object) {
                Intent intent = new Intent(PrototypeDashboardActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // The error object is cast to LogoutResponse to show the server's message.
                LogoutResponse logoutResponse = (LogoutResponse) object;
                Toast.makeText(getApplicationContext(), logoutResponse.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showLogoutError(String error) {

    }

    /**
     * Deletes every entry in the parent of the cache directory, the app's data directory, except
     * "lib". The result of each deletion is ignored.
     */
    private void clearApplicationData() {
        File cacheDirectory = getCacheDir();
        File applicationDirectory = new File(cacheDirectory.getParent());
        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                if (!fileName.equals("lib")) {
                    deleteDir(new File(applicationDirectory, fileName));
                    Log.i("TAG", "File /data/data/APP_PACKAGE/" + fileName + " DELETED");
                }
            }
        }
    }

    /**
     * Deletes depth-first: children are removed before their directory, and the first failed child
     * stops the walk and returns false. Plain files skip the loop and are deleted directly.
     */
    private boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Keeps at most one fragment above the dashboard: if the top entry is not "DASHBOARD", it is
     * popped before the new fragment is added. For example, [DASHBOARD, SURVEY] becomes
     * [DASHBOARD, ROOM] when a room loads. popBackStack is asynchronous;
     * executePendingTransactions below runs the pop and the add together.
     */
    protected void loadFragment(Fragment fragment, String title) {
        Prefs.putBoolean("CURRENTLY_ON_DASHBOARD", false);
        FragmentManager manager = getSupportFragmentManager();

        index = getSupportFragmentManager().getBackStackEntryCount() - 1;

        if (index > -1) {
            if (!getSupportFragmentManager().getBackStackEntryAt(index).getName().equalsIgnoreCase("DASHBOARD")) {
                getSupportFragmentManager().popBackStack();
            }
        }
        // The fragment is added over the current content, not replacing it, without a tag; the
        // title becomes only the back stack entry name.
        manager.beginTransaction()
                .add(R.id.framelayout_core, fragment)
                .addToBackStack(title)
                .commit();
        manager.executePendingTransactions();
    }

    /**
     * Uses the top back stack entry name as a fragment tag. Fragments added by loadFragment have
     * no tag, so for their entries this finds nothing unless some other fragment carries that tag.
     */
    public Fragment getActiveFragment() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            return null;
        }
        String tag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Reuses a fragment already registered under the tag, or creates one of the three known types.
     * An unknown tag with no existing fragment does nothing. The replace is not put on the back
     * stack.
     */
    public void openFragment(String tag) {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);

        if (fragment == null) {
            if (tag.equals(DashboardFragment.TAG)) {
                fragment = new DashboardFragment();
            } else if (tag.equals(BlankFragment.TAG)) {
                fragment = new BlankFragment();
            } else if (tag.equals(BlankFragment2.TAG)) {
                fragment = new BlankFragment2();
            }
        }

        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_core, fragment, tag).commit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPullToRefreshEvent(PullToRefreshEvent pullToRefreshEvent) {
        getDashboard();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadFragmentEvent(LoadFragmentEvent loadFragmentEvent) {
        // Opens a survey without a geofence URL or id, unlike loadGeofenceSurvey.
        Fragment fragment = new SurveyFragment();
        loadFragment(fragment, "SURVEY");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadRoomFragmentEvent(LoadRoomFragmentEvent loadRoomFragmentEvent) {
        Fragment fragment = new RoomFragment();
        loadFragment(fragment, "ROOM");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadDiaryFragmentEvent(LoadDiaryFragmentEvent loadDiaryFragmentEvent) {
        Fragment diaryFragment = new DiaryFragment();
        loadFragment(diaryFragment, "DIARY");
    }

    /**
     * onBackPressed already calls getDashboard, so reloadDashboard starts a second fetch for the
     * same survey completion.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSurveyDoneEvent(SurveyDoneEvent surveyDoneEvent) {
        showBurgerMenu();
        onBackPressed();
        reloadDashboard();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSurveyLoadEvent(SurveyLoadEvent surveyLoadEvent) {
        hideBurgerMenu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGeofenceSurveyLoadEvent(GeofenceSurveyLoadEvent geofenceSurveyLoadEvent) {
        hideBurgerMenu();
        // Shows the survey for the url and id carried by the event.
        loadGeofenceSurvey(geofenceSurveyLoadEvent.url, geofenceSurveyLoadEvent.id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomLoadEvent(RoomLoadEvent roomLoadEvent) {
        hideBurgerMenu();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiaryLoadEvent(DiaryLoadEvent diaryLoadEvent) {
        hideBurgerMenu();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebFragmentLoadEvent(WebFragmentLoadEvent webLoadEvent) {
        hideBurgerMenu();
    }

    protected void reloadDashboard() {
        getDashboard();
    }

    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both so index i in
     * one matches index i in the other. A position outside them throws IndexOutOfBoundsException.
     */
    public static class PagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> fragmentTitleList = new ArrayList<>();

        public PagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            fragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentTitleList.get(position);
        }
    }

    /**
     * Marker event with no payload; its subscriber hides the burger menu.
     */
    public static class SurveyLoadEvent {

    }
    /**
     * Both fields default to "", so the no-argument constructor gives an empty url and id.
     */
    public static class GeofenceSurveyLoadEvent {
        public String url = "";
        public String id = "";

        public GeofenceSurveyLoadEvent() {
        }

        public GeofenceSurveyLoadEvent(String url, String id) {
            this.url = url;
            this.id = id;
        }
    }
    public static class RoomLoadEvent {

    }
    public static class DiaryLoadEvent {

    }

    public static class WebFragmentLoadEvent {

    }
    /**
     * Marker event; its subscriber opens a new SurveyFragment through loadFragment.
     */
    public static class LoadFragmentEvent {

    }

    public static class LoadRoomFragmentEvent {

    }

    /**
     * Marker event; its subscriber restores the burger menu, goes back and reloads the dashboard.
     */
    public static class SurveyDoneEvent {

    }

    public static class LoadDiaryFragmentEvent {

    }

    /**
     * Marker event; its subscriber calls getDashboard.
     */
    public static class PullToRefreshEvent {

    }
}
