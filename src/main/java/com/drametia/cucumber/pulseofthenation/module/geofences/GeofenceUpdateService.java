/*
 * Runs a started Android service that polls the device position and, when the position has moved
 * far enough from the last load or the loaded fences have expired, asks the server for nearby
 * geofences and registers them with the Play services geofencing client. The poll loop runs on a
 * Handler: onStartCommand runs the first poll, onSuccess either loads fences or reschedules, and
 * each load path started by a poll ends by calling updateTask again. A network-provider
 * LocationListener can also start loads between polls, but those never reschedule. Loaded fences
 * pass through the shared database controller for validation, and its callback registers passive
 * fences at once and others once their survey URL has arrived. Stored TaskLog rows are sent to the
 * server on every start command and deleted once it accepts them.
 */
package com.drametia.cucumber.pulseofthenation.module.geofences;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.CucumberApplication;
import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.api.ApiServiceSurveybods;
import com.drametia.cucumber.pulseofthenation.api.ConnectivityInterceptor;
import com.drametia.cucumber.pulseofthenation.constants.Const;
import com.drametia.cucumber.pulseofthenation.model.geofences.GeofencePoint;
import com.drametia.cucumber.pulseofthenation.model.geofences.GeofenceRequest;
import com.drametia.cucumber.pulseofthenation.model.geofences.GeofenceResponse;
import com.drametia.cucumber.pulseofthenation.model.geofences.GeofenceSurveyURL;
import com.drametia.cucumber.pulseofthenation.model.geofences.LocationPoint;
import com.drametia.cucumber.pulseofthenation.model.geofences.PassiveTask;
import com.drametia.cucumber.pulseofthenation.model.geofences.SurveyExPlor;
import com.drametia.cucumber.pulseofthenation.model.geofences.TaskLog;

import io.realm.RealmResults;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Implements OnSuccessListener so getLocation can hand the fix back to this service, and the
 * database listener so validateGeofences can return its result through onValidateListener.
 */
public class GeofenceUpdateService extends Service implements OnSuccessListener<Location>, GeofenceDatabaseController.DatabaseResponceListener {
    private static final double MIN_REMOTE_METER_FOR_UPDATES = 500; // -- Min distance for update geofence from last remote
    /**
     * Loaded fences expire after this many hours; a poll after that loads them again in place.
     */
    private static final long GEOFENCE_EXPIRATION_HOURS = 2;
    private static final long UPDATE_INTERVAL_MINUTES = 5;
    /**
     * ID is the foreground notification id; REQUEST_CODE identifies the stop-action PendingIntent,
     * so rebuilding the notification reuses the same intent.
     */
    private final static int ID = 77, REQUEST_CODE = 81;
    /**
     * Sent by the notification's stop button and matched in onStartCommand.
     */
    private final static String ACTION_STOP_SERVICE = "com.explor.test.module.geofences.STOP";
    private GPSTracker tracker;
    private Handler handler;
    private GeofenceDatabaseController databaseController;
    private Context context;
    /**
     * Guards against a second poll loop when start commands repeat, and lets updateTask stop
     * posting new runs once onDestroy has cleared it.
     */
    private boolean isRunning = false;
    private LocationListener locationListener;
    /**
     * Passes the service itself as the listener, so every poll ends in onSuccess.
     */
    private final Runnable startLocationHandler = new Runnable() {
        @Override
        public void run() {
            getLocation(GeofenceUpdateService.this);
        }
    };


    public GeofenceUpdateService() {
    }

    public static void startService(Context context) {
        context.startService(new Intent(context, GeofenceUpdateService.class));
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void startForeground(Context context) {
        // A service started this way must call startForeground soon after, which onStartCommand
        // does on its first run on Android O and above.
        context.startForegroundService(new Intent(context, GeofenceUpdateService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The tracker is created before the listener because onStatusChanged reads the tracker's
        // fields.
        tracker = new GPSTracker(getApplicationContext());
        handler = new Handler();
        context = getApplicationContext();
        databaseController = CucumberApplication.getGeofenceDatabaseController();
        initChangeLocationListener();
    }

    private void initChangeLocationListener() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Loads started here pass needUpdateTask false, so they never add a second delayed
                // run to the handler loop.
                if (location == null)
                    return;
                FileLogger.getInstance().logMessage(getApplicationContext(), "Change from listener location(Latitude: " + location.getLatitude() +
                        ", Longitude: " + location.getLongitude() + ")");
                if (isChangedLocation(location))
                    loadGeofences(location.getLatitude(), location.getLongitude(), false);
            }


            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                // Unlike onLocationChanged, this skips the distance and expiry check and reloads
                // from the tracker's stored coordinates on any provider status change.
                if (tracker.location == null)
                    return;
                FileLogger.getInstance().logMessage(getApplicationContext(), "onChanged location provider (" + provider + ")");
                loadGeofences(tracker.latitude, tracker.longitude, false);
            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };
        // If neither permission is granted, the listener is built but never registered.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A minimum time of 0 and a minimum distance of 0 deliver every network fix, so
        // isChangedLocation does the filtering.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0.0f, locationListener);
    }

    /**
     * Returning null makes the service usable only through start commands, not binding.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // Runs on every start command, so rows left after an earlier failed send are tried again
        // here.
        checkUnsendLogs();
        if (!isRunning) {
            // Runs the first poll at once on the calling thread. Later polls come from the
            // handler while the service runs.
            isRunning = true;
            startLocationHandler.run();
            // The notification is posted only when the loop first starts, not on later start
            // commands.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                startForeground(ID, createForegroundNotification());
        }
        // The stop check comes after the start block, so a stop intent reaching a service that is
        // not yet running first runs one poll before stopping.
        if (intent != null)
            if (intent.getAction() != null)
                if (intent.getAction().equals(ACTION_STOP_SERVICE)) {
                    stopForeground(true);
                    stopSelf();
                    return START_NOT_STICKY;
                }
        // A sticky service can be recreated by the system with a null intent, which the null check
        // above handles.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A stopped service polls no more and stops listening for location changes.
        isRunning = false;
        handler.removeCallbacks(startLocationHandler);
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }

    private void checkUnsendLogs() {
        // Reads every stored TaskLog from the default Realm on the calling thread; each row stays
        // there until the server accepts it.
        RealmResults<TaskLog> results = CucumberApplication.get(getApplicationContext()).getRealmDefaultInstance().where(TaskLog.class).findAll();
        if (results.isEmpty())
            return;
        String api_key = Prefs.getString("api_key", "");
        OkHttpClient httpClient = createHttpClient();
        // One client is built per call and shared by all sends in it; each log goes out as its own
        // request.
        for (TaskLog log : results)
            sendPassiveTask(api_key, log, httpClient);
    }

    private OkHttpClient createHttpClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BASIC keeps the token header out of the log output
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return new OkHttpClient.Builder().addInterceptor(new ConnectivityInterceptor(context)).addInterceptor(interceptor).build();
    }

    private void sendPassiveTask(String api_key, final TaskLog logModel, OkHttpClient httpClient) {
        // The id is copied out before the asynchronous call, so the callback on OkHttp's thread
        // never reads the Realm object, which is bound to the thread that loaded it.
        final int id = logModel.getGeofenceId();
        PassiveTask passiveTask = new PassiveTask();
        // Each PassiveTask carries a one-element log list, so the server receives one log per
        // request.
        List<TaskLog> list = new ArrayList<>();
        list.add(logModel);
        passiveTask.setLogs(list);
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, passiveTask.toJson());
        Request request = new Request.Builder().url("https://api.example/api/geofences/logs").addHeader("token", api_key).post(body).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the row stays in the database and is sent again on the next start
                // command.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only the success code deletes the row; any other code leaves it for a later
                // retry. Closing the response frees its connection either way.
                if (response.code() == Const.HTTP_SUCCESS)
                    CucumberApplication.getGeofenceDatabaseController().removeTaskLog(id);
                response.close();
            }
        });
    }

    private Notification createForegroundNotification() {
        final String appName = getResources().getString(R.string.app_name);

        final NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder builder;
        // Channels exist only from Android O; the channel is created once and found by id
        // afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(), "default_channel_id");
            if (notificationManager.getNotificationChannel("default_channel_id") == null) {
                NotificationChannel notificationChannel =
                        new NotificationChannel("default_channel_id", "Default Channel", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(true);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
        }

        Intent stopIntent = new Intent(getApplicationContext(), GeofenceUpdateService.class);
        stopIntent.setAction(ACTION_STOP_SERVICE);
        // The stop intent targets this same service, so pressing the action arrives as a start
        // command carrying ACTION_STOP_SERVICE.
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), REQUEST_CODE, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Action stopAction = new NotificationCompat.Action(R.drawable.ic_push_notification_icon, "Stop service", pendingIntent);

        builder.setAutoCancel(true)
                .setContentTitle(appName)
                .setContentText("Geofence service")
                .addAction(stopAction)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.ic_push_notification_icon)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        return builder.build();
    }

    /**
     * Works synchronously and always calls the listener exactly once, with null when the tracker
     * reports it cannot get a location.
     */
    public void getLocation(OnSuccessListener<Location> listener) {
        if (tracker.canGetLocation)
            listener.onSuccess(tracker.getLocation());
        else
            listener.onSuccess(null);
    }

    @Override
    public void onSuccess(Location location) {
        // Without a fix nothing is loaded; the loop just waits for the next interval.
        if (location == null) {
            FileLogger.getInstance().logMessage(getApplicationContext(), "Location = null");
            updateTask();
            return;
        }
        FileLogger.getInstance().logMessage(getApplicationContext(), "Location(Latitude: "
                + location.getLatitude() + ", Longitude: " + location.getLongitude() + ")");

        // Example: last load 300 m away and 1 hour ago gives false, so only the next poll is
        // scheduled; the same position 2 hours after the load gives true and loads with
        // rescheduling.
        if (isChangedLocation(location))
            loadGeofences(location.getLatitude(), location.getLongitude(), true);
        else
            updateTask();
    }

    /**
     * The first time, the saved position defaults to 0,0, so almost any real fix is far enough
     * away to cause a load. Once the loaded fences have expired, any fix causes a load.
     */
    private boolean isChangedLocation(Location location) {
        Location last = new Location("pref");
        // The stored strings come from saveLocation's String.valueOf, so Double.valueOf parses
        // them back to the saved coordinates.
        last.setLatitude(Double.valueOf(Prefs.getString("latitude", "0")));
        last.setLongitude(Double.valueOf(Prefs.getString("longitude", "0")));
        float distanceInMeters = location.distanceTo(last);
        FileLogger.getInstance().logMessage(getApplicationContext(), "Distance in meter: " + distanceInMeters);
        // Example: a move of 499 m within 2 hours of the last load returns false; 500 m or more,
        // or any distance once 7,200,000 ms have passed, returns true.
        return distanceInMeters >= MIN_REMOTE_METER_FOR_UPDATES
                || System.currentTimeMillis() - Prefs.getLong("geofence_load_time", 0) >= TimeUnit.HOURS.toMillis(GEOFENCE_EXPIRATION_HOURS);
    }

    private void updateTask() {
        FileLogger.getInstance().logMessage(getApplicationContext(), "Scheduled location update task");
        // Posts one delayed run, 5 minutes = 300000 ms, while the service runs. The loop goes on
        // only if each path calls this again.
        if (isRunning)
            handler.postDelayed(startLocationHandler, TimeUnit.MINUTES.toMillis(UPDATE_INTERVAL_MINUTES));
    }

    /**
     * needUpdateTask is true only on the poll path, so the handler loop keeps exactly one pending
     * run.
     */
    private void loadGeofences(final double latitude, final double longitude, final boolean needUpdateTask) {
        // Existing registrations are removed before the request is sent, so the fences registered
        // from the response replace those from the previous load.
        removeAllGeofenceFromClient(LocationServices.getGeofencingClient(context));
        ApiServiceSurveybods appServiceSurveybods = CucumberApplication.get(context).getAppServiceSurveybods(context);
        GeofenceRequest request = new GeofenceRequest();
        LocationPoint locationPoint = new LocationPoint();
        locationPoint.setLatitude(String.valueOf(latitude));
        locationPoint.setLongitude(String.valueOf(longitude));
        request.setLocationPoint(locationPoint);
        FileLogger.getInstance().logMessage(getApplicationContext(), "Load geofences (current location: latitude=" + latitude +
                "; longitude=" + longitude + ")");
        retrofit2.Call<ResponseBody> geofenceBody = appServiceSurveybods.getGeofences(Prefs.getString("api_key", ""), request);
        geofenceBody.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                FileLogger.getInstance().logMessage(getApplicationContext(), "Response code (load geofences): " + response.code());
                try {
                    // This early return skips the call at the end of the method, so the reschedule
                    // happens here instead.
                    if (response.code() != Const.HTTP_SUCCESS) {
                        if (needUpdateTask)
                            updateTask();
                        return;
                    }
                    // The position is saved only after a successful response, so a failed one is
                    // loaded again at the next poll. The next 500 m check is measured from here.
                    saveLocation(latitude, longitude);
                    String responseJson = response.body().string();
                    FileLogger.getInstance().logMessage(getApplicationContext(), "Response load geofence body: " + responseJson);
                    GeofenceResponse geofenceResponse = new Gson().fromJson(responseJson, GeofenceResponse.class);
                    // An empty list registers nothing, leaving no fences monitored after the
                    // removal above.
                    if (geofenceResponse != null && !geofenceResponse.getGeofences().isEmpty())
                        addGeofences(geofenceResponse.getGeofences());
                } catch (Exception e) {
                    // Errors reading or parsing the body are logged, and control falls through to
                    // the reschedule below.
                    FileLogger.getInstance().logMessage(getApplicationContext(), "Error response: " + e.getMessage());
                    e.printStackTrace();
                }
                if (needUpdateTask)
                    updateTask();
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                // Network failures keep the saved position unchanged, so the next poll sees the
                // same distance and tries again.
                FileLogger.getInstance().logMessage(getApplicationContext(), "Failure load geofences: " + t.getMessage());
                if (needUpdateTask)
                    updateTask();
            }
        });
    }

    /**
     * Collects the distinct exTaskIds of points that carry a survey, saves the whole list through
     * GeofenceDataSaver, then makes one survey URL request per id.
     */
    private void loadUrls(List<GeofencePoint> geofencePoints) {
        Set<String> exTaskIdSet = new HashSet<>();
        for (GeofencePoint geofence : geofencePoints) {
            if (geofence.getSurvey() == null)
                continue;
            exTaskIdSet.add(geofence.getSurvey().getExTaskId());
        }
        GeofenceDataSaver.saveGeofence(getApplicationContext(), geofencePoints);
        for (String exTaskId : exTaskIdSet)
            loadSurveyUrl(exTaskId, geofencePoints);
    }

    private void saveLocation(double latitude, double longitude) {
        SharedPreferences.Editor editor = Prefs.edit();
        editor.putString("latitude", String.valueOf(latitude));
        editor.putString("longitude", String.valueOf(longitude));
        // apply writes to disk in the background but updates the in-memory values at once, so the
        // next isChangedLocation call already sees the new position and time.
        editor.putLong("geofence_load_time", System.currentTimeMillis());
        editor.apply();
    }


    private void addGeofences(List<GeofencePoint> geofencePoints) {
        for (GeofencePoint g : geofencePoints) {
            FileLogger.getInstance().logMessage(getApplicationContext(), "Loaded geofence: id=" + g.getId());
        }
        // Registration continues only in the listener callback, once the controller has validated
        // the list.
        databaseController.validateGeofences(geofencePoints, this);
    }

    /**
     * The geofence id serves as the request code, so each fence gets its own PendingIntent and a
     * later call with the same id yields an equal one, which removeAllGeofenceFromClient relies on
     * to remove fences.
     */
    private PendingIntent createPendingIntent(GeofencePoint geofencePoint) {
        Intent intent = new Intent(getApplicationContext(), GeofenceTransitionsIntentService.class);
        intent.setAction("com.drametia.cucumber.pulse.module.geofences.GEOFENCE");
        return PendingIntent.getService(getApplicationContext(), geofencePoint.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Builds a request holding a single fence whose transition and initial trigger follow the
     * point's type.
     */
    private GeofencingRequest createGeofencingRequests(GeofencePoint point) {
        int radius = point.getRadius();
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();


        // The request id is the point id as text, and the fence expires after
        // GEOFENCE_EXPIRATION_HOURS, matching the reload rule in isChangedLocation.
        Geofence.Builder geofenceBuilder = new Geofence.Builder()
                .setRequestId(String.valueOf(point.getId()))
                .setExpirationDuration(TimeUnit.HOURS.toMillis(GEOFENCE_EXPIRATION_HOURS));

        Geofence.Builder builderTargetGeofence = geofenceBuilder.setCircularRegion(point.getLatitude(),
                point.getLongitude(), radius);

        switch (point.getType()) {
            case "entry": {
                builderTargetGeofence.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER);
                builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
                break;
            }
            case "exit": {
                // For exit fences the initial trigger depends on where the device is now, using
                // the tracker's current fix.
                Location location = tracker.getLocation();
                builderTargetGeofence.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT);
                if (location != null) {
                    Location geofenceLocation = new Location("geofence");
                    geofenceLocation.setLongitude(point.getLongitude());
                    geofenceLocation.setLatitude(point.getLatitude());
                    boolean isEntered = true;
                    // Example: radius 100 and device 50 m from the centre gives isEntered false
                    // and INITIAL_TRIGGER_EXIT; at 200 m it stays true and gives
                    // INITIAL_TRIGGER_ENTER.
                    if (location.distanceTo(geofenceLocation) < radius)
                        isEntered = false;
                    builder.setInitialTrigger(isEntered ?
                            GeofencingRequest.INITIAL_TRIGGER_ENTER : GeofencingRequest.INITIAL_TRIGGER_EXIT);
                } else {
                    // Without a fix the exit fence falls back to an enter initial trigger.
                    builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
                }
                break;
            }
            case "dwell": {
                builderTargetGeofence.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_DWELL);
                // The dwell time is multiplied by 1000 to give the milliseconds the builder takes,
                // so 60 becomes 60000.
                builderTargetGeofence.setLoiteringDelay(point.getDwellTime() * 1000);
                builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER | GeofencingRequest.INITIAL_TRIGGER_DWELL);
                break;
            }
        }
        builder.addGeofence(builderTargetGeofence.build());
        return builder.build();
    }

    private void loadSurveyUrl(final String exTaskId, final List<GeofencePoint> geofencePoints) {
        // Selects the points sharing this exTaskId; the token sent with the request comes from the
        // first of them.
        List<GeofencePoint> currentGeofence = new ArrayList<>();
        for (GeofencePoint geofencePoint : geofencePoints)
            if (geofencePoint.getSurvey() != null)
                if (geofencePoint.getSurvey().getExTaskId().equals(exTaskId))
                    currentGeofence.add(geofencePoint);
        if (currentGeofence.isEmpty())
            return;
        String api_key = Prefs.getString("api_key", "");
        FileLogger.getInstance().logMessage(getApplicationContext(), "Load survey url: exTaskId=" + exTaskId);
        final String token = currentGeofence.get(0).getSurvey().getExpToken();
        CucumberApplication.get(getApplicationContext()).getAppService(getApplicationContext()).getSurvayUrl(api_key, exTaskId, token)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                        try {
                            GeofenceSurveyURL model = new Gson().fromJson(response.body().string(), GeofenceSurveyURL.class);
                            String url = model.getUrl();
                            // An empty or missing URL returns before any point is saved or
                            // registered.
                            if (url == null || url.isEmpty()) return;
                            GeofencingClient client = LocationServices.getGeofencingClient(context);
                            FileLogger.getInstance().logMessage(getApplicationContext(), "Loaded survey url: response.code=" + response.code());
                            // Each point gets its survey row saved with the shared URL and token,
                            // then its fence registered.
                            for (GeofencePoint point : currentGeofence) {
                                databaseController.saveGeofenceSurvey(exTaskId,
                                        token,
                                        point.getId(),
                                        point.getTriggerType(),
                                        url);
                                // Without fine location permission the loop ends here, after
                                // saving this point's survey row but before registering it or any
                                // later point.
                                if (ActivityCompat.checkSelfPermission(getApplicationContext(),
                                        Manifest.permission.ACCESS_FINE_LOCATION)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                FileLogger.getInstance().logMessage(getApplicationContext(), "START monitoring geofence: " + point.getId() + "-" + point.getType());
                                client.addGeofences(createGeofencingRequests(point), createPendingIntent(point));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FileLogger.getInstance().logMessage(getApplicationContext(), "Error load survey url: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        FileLogger.getInstance().logMessage(getApplicationContext(), "Error load survey url: " + t.getMessage());
                    }
                });
    }

    @Override
    public void onValidateListener(List<GeofencePoint> geofencePoints) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Fences with a survey are registered only after their URL arrives, inside loadSurveyUrl.
        loadUrls(geofencePoints);
        for (GeofencePoint g : geofencePoints) {
            // Passive points are registered straight away, without waiting for a survey URL.
            if (g.getAction().equals("passive")) {
                GeofencingClient client = LocationServices.getGeofencingClient(context);
                FileLogger.getInstance().logMessage(getApplicationContext(), "START monitoring geofence: " + g.getId() + "-" + g.getType());
                client.addGeofences(createGeofencingRequests(g), createPendingIntent(g));
            }
        }
    }

    /**
     * Required by the listener interface; this service takes no action on it.
     */
    @Override
    public void onLoadSurvey(GeofencePoint geofencePoint, SurveyExPlor survey) {

    }

    /**
     * Required by the listener interface; this service takes no action on it.
     */
    @Override
    public void onSaveTriggeredGeofence(GeofencePoint geofencePoint) {

    }

    /**
     * Removes each stored fence by rebuilding its PendingIntent from the stored id; exceptions are
     * caught here, so loadGeofences still goes on to send its request.
     */
    private void removeAllGeofenceFromClient(GeofencingClient geofencingClient) {
        try {
            RealmResults<GeofencePoint> list = databaseController.getAllGeofence();
            FileLogger.getInstance().logMessage(getApplicationContext(), "STOP monitoring ALL geofence");
            for (GeofencePoint geofence : list) {
                geofencingClient.removeGeofences(createPendingIntent(geofence));
            }
        } catch (Exception e) {

        }
    }
}
