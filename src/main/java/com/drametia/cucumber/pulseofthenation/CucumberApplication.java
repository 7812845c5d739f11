/*
 * Sets up process-wide services once when the app starts: crash reporting, preferences, the
 * default font, the Realm database and analytics. After opening Realm it deletes cached rooms,
 * diaries and non-geofence surveys, so only geofence surveys survive a restart. It keeps static
 * state (application context, a main-thread handler, the geofence controller and the analytics
 * objects) that the static helpers and other components read. Those helpers therefore depend on
 * onCreate having run first. API clients are built on request, and two of the three are cached per
 * instance.
 */
package com.drametia.cucumber.pulseofthenation;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.api.ApiServiceApiary;
import com.drametia.cucumber.pulseofthenation.api.ApiServiceExplor;
import com.drametia.cucumber.pulseofthenation.api.ApiServiceSurveybods;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Diary;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Room;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Survey;
import com.drametia.cucumber.pulseofthenation.module.geofences.GeofenceDatabaseController;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Survey application.
 *
 * @see MultiDexApplication
 *
 */
public class CucumberApplication extends MultiDexApplication {

    /**
     * Set in onCreate and null before it; sendUpdateDashboardEvent checks for that null.
     */
    private static Context context;

    public static boolean isCompleteGeofenceSurvey = false;

    private ApiServiceExplor apiServiceExplor;

    private ApiServiceSurveybods apiServiceSurveybods;

    private ApiServiceApiary apiServiceApiary;

    /**
     * Built once in onCreate around the Realm opened there, so the getter returns null until then.
     */
    private static GeofenceDatabaseController geofenceDatabaseController;

    /**
     * Bound to the main looper when the class loads, so delayed broadcasts run on the main thread
     * whichever thread asks for them.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set at the end of onCreate; getDefaultTracker later builds sTracker from it.
     */
    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;


    /**
     * Any Context of this app resolves to the single Application object; the cast throws
     * ClassCastException if that object is not this class.
     */
    public static CucumberApplication get(Context context) {
        return (CucumberApplication) context.getApplicationContext();
    }

    public static GeofenceDatabaseController getGeofenceDatabaseController() {
        return geofenceDatabaseController;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting starts first, so failures in the setup steps below are reported.
        Fabric.with(this, new Crashlytics());

        context = this;

        // Must be built before any Prefs read or write in the process.
        new Prefs.Builder()
                .setContext(this)
                .setMode(Context.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Lato-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // Must run before any RealmConfiguration is built or any instance is opened.
        Realm.init(this);

        // A schema change deletes the whole database, geofence surveys included, instead of
        // migrating it.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build();

        Realm.setDefaultConfiguration(config);
        // Opened on the main thread and handed to the geofence controller; the cleanup below uses
        // the same instance.
        Realm realm = Realm.getInstance(config);

        geofenceDatabaseController = new GeofenceDatabaseController(realm, getMainLooper());

        // Drop cached non-geofence surveys, rooms and diaries
        final RealmResults<Survey> surveysToDelete = realm.where(Survey.class)
                .equalTo("geofence", false)
                .findAll();
        // Each deletion runs in its own transaction; the live results delete whatever rows match
        // when the transaction runs.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                surveysToDelete.deleteAllFromRealm();
            }
        });

        final RealmResults<Room> roomsToDelete = realm.where(Room.class)
                .findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                roomsToDelete.deleteAllFromRealm();
            }
        });

        final RealmResults<Diary> diariesToDelete = realm.where(Diary.class)
                .findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                diariesToDelete.deleteAllFromRealm();
            }
        });

        // getDefaultTracker relies on this being set.
        sAnalytics = GoogleAnalytics.getInstance(this);
    }

    /**
     * Uses the same settings as the default configuration, so it opens the same database; the
     * caller owns the returned instance and must close it.
     */
    public Realm getRealmDefaultInstance() {
        RealmConfiguration config = new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build();
        return Realm.getInstance(config);
    }

    /**
     * Unlike the other two getters, this builds a new client on every call and overwrites the
     * field, so a client passed to setApiService is replaced the next time it is called.
     */
    public ApiServiceExplor getAppService(Context context) {
        apiServiceExplor = ApiServiceExplor.Factory.create(context);
        return apiServiceExplor;
    }

    /**
     * Lazily created; only the first call's context is used, and later contexts are ignored.
     */
    public ApiServiceSurveybods getAppServiceSurveybods(Context context){
        if(apiServiceSurveybods == null){
            apiServiceSurveybods = ApiServiceSurveybods.Factory.create(context);
        }
        return apiServiceSurveybods;
    }

    public ApiServiceApiary getAppServiceApiary(Context context){
        if (apiServiceApiary == null){
            apiServiceApiary = ApiServiceApiary.Factory.create(context);
        }
        return apiServiceApiary;
    }
    public void setApiService(ApiServiceExplor apiServiceExplor) {
        this.apiServiceExplor = apiServiceExplor;
    }

    /**
     * Replaces the cached client; later getAppServiceSurveybods calls return this one.
     */
    public void setApiServiceSurveybods(ApiServiceSurveybods apiServiceSurveybods){
        this.apiServiceSurveybods = apiServiceSurveybods;
    }


    /**
     * Synchronized so that concurrent first calls create a single tracker. It requires onCreate to
     * have set sAnalytics.
     */
    synchronized public Tracker getDefaultTracker() {
        if(sTracker == null)
            sTracker =  sAnalytics.newTracker(R.xml.global_tracker);
        return sTracker;
    }

    /**
     * The delay is in milliseconds. Before onCreate this does nothing; afterwards the dashboard
     * update action is broadcast on the main thread to every registered receiver.
     */
    public static void sendUpdateDashboardEvent(long delay) {
        if(context == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("com.explor.test.module.dashboard.UPDATE");
                context.sendBroadcast(intent);
            }
        }, delay);
    }
}
