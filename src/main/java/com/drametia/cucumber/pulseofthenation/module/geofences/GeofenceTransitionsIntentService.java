/*
 * Handles geofence transition intents on an IntentService worker thread. For each triggering
 * geofence it asks the database controller whether to report it and stops monitoring it. A
 * reported geofence gets a file-log line and a passive log sent to the server, and non-passive
 * ones also get a survey notification. The decision and the survey lookup come back through
 * listener callbacks on the controller's looper, after onHandleIntent has returned. A failed
 * passive-log send is kept as a TaskLog row.
 */
package com.drametia.cucumber.pulseofthenation.module.geofences;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationServices;
import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.CucumberApplication;
import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.base.StartActivity;
import com.drametia.cucumber.pulseofthenation.constants.Const;
import com.drametia.cucumber.pulseofthenation.model.geofences.GeofencePoint;
import com.drametia.cucumber.pulseofthenation.model.geofences.PassiveTask;
import com.drametia.cucumber.pulseofthenation.model.geofences.SurveyExPlor;
import com.drametia.cucumber.pulseofthenation.model.geofences.TaskLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeofenceTransitionsIntentService extends IntentService implements GeofenceDatabaseController.DatabaseResponceListener {
    public static final String ACTION_GEOFENCE = "com.drametia.cucumber.pulse.module.geofences.GEOFENCE";
    /**
     * Fixed accuracy value sent with every passive log.
     */
    private static final String LOCATION_ACCURACY = "1";

    private GeofenceDatabaseController databaseController;

    public GeofenceTransitionsIntentService() {
        super("GeofenceTransitionsIntentService");
        // With redelivery on, an intent is delivered again if the process dies before
        // onHandleIntent returns. Because the controller work is posted, onHandleIntent can return
        // before that work finishes.
        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Fetched on every intent, before the action check, so the callbacks below use whatever
        // controller the application returns.
        databaseController = CucumberApplication.getGeofenceDatabaseController();
        if (intent != null && ACTION_GEOFENCE.equals(intent.getAction()))
            geofenceAction(intent);
    }

    public void geofenceAction(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // An event with an error is dropped without logging.
        if (geofencingEvent.hasError()) return;

        for (Geofence geofence : geofencingEvent.getTriggeringGeofences()) {
            databaseController.triggeredGeofence(geofence, this);
            // Removal is started right after the decision is posted, without waiting for it, so
            // the geofence stops being monitored whether or not it gets reported.
            removeGeofence(geofence);
        }
    }

    private void removeGeofence(Geofence geofence) {
        GeofencingClient geofencingClient = LocationServices.getGeofencingClient(this);
        FileLogger.getInstance().logMessage(getApplicationContext(), "STOP monitoring geofence: " + geofence.getRequestId());
        // removeGeofences with a PendingIntent removes the geofences registered with an equivalent
        // PendingIntent. That means the same request code (the geofence id), this service and
        // ACTION_GEOFENCE.
        geofencingClient.removeGeofences(createPendingIntent(geofence.getRequestId()));
    }

    private PendingIntent createPendingIntent(String requestId) {
        Intent intent = new Intent(getApplicationContext(), GeofenceTransitionsIntentService.class);
        intent.setAction(GeofenceTransitionsIntentService.ACTION_GEOFENCE);
        int id = Integer.valueOf(requestId);
        // Using the geofence id as the request code gives each geofence its own PendingIntent.
        return PendingIntent.getService(getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void sendPassiveLog(GeofencePoint geofencePoint) {
        String token = Prefs.getString("api_key", "");
        PassiveTask passiveTask = new PassiveTask();
        // Both time fields get the same current millisecond value as a decimal string. The
        // location is the geofence's own coordinates with the fixed accuracy, not a device fix.
        final TaskLog log = new TaskLog(geofencePoint.getId(),
                String.valueOf(System.currentTimeMillis()),
                String.valueOf(System.currentTimeMillis()),
                LOCATION_ACCURACY, geofencePoint.getLatitude(), geofencePoint.getLongitude());
        List<TaskLog> logs = new ArrayList<>();
        logs.add(log);
        passiveTask.setLogs(logs);

        CucumberApplication.get(getApplicationContext()).getAppServiceSurveybods(getApplicationContext()).sendPassiveTask(token, passiveTask).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any response code other than Const.HTTP_SUCCESS stores the log locally through
                // saveTaskLog, just as a network failure does.
                if (response.code() != Const.HTTP_SUCCESS)
                    databaseController.saveTaskLog(log);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                databaseController.saveTaskLog(log);
            }
        });

    }

    private void showNotificationSurvey(GeofencePoint geofencePoint) {
        // The notification is shown later from onLoadSurvey, and only if both the geofence and its
        // SurveyExPlor are stored.
        databaseController.loadGeofenceAndSurvey(geofencePoint.getId(), this);
    }

    private void showNotification(GeofencePoint geofencePoint, SurveyExPlor surveyExPlor) {
        String urlSurvey = surveyExPlor.getUrl();
        // With no url there is neither a notification nor a dashboard survey entry.
        if (urlSurvey == null || urlSurvey.isEmpty()) return;
        urlSurvey = addGeofenceID(urlSurvey, geofencePoint);
        Intent intentClick = new Intent(getApplicationContext(), StartActivity.class);

        // The geofence id is both the notification id and the PendingIntent request code. A later
        // trigger of the same geofence therefore replaces its notification, and
        // FLAG_UPDATE_CURRENT refreshes the extras.
        int requestID = geofencePoint.getId();
        String projectName = Prefs.getString("project_name", "pulseofthenation");
        String contentTitle = getResources().getString(R.string.title_notification) + " " + projectName;
        String contextText = geofencePoint.getSurvey().getSurveyTitle();

        String geofenceId = String.valueOf(geofencePoint.getId());
        // saveSurvey ignores an id that is already stored, so a repeat trigger keeps the first url
        // in the dashboard.
        databaseController.saveSurvey(geofenceId, urlSurvey,
                geofencePoint.getSurvey().getSurveyTitle(), geofencePoint.getSurvey().getSurveyDescription());

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "default_channel_id";
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
            // The channel is created only if it is missing. Android does not let an app raise an
            // existing channel's importance afterwards.
            if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Default Channel",
                        NotificationManager.IMPORTANCE_HIGH);
                channel.enableVibration(true);
                notificationManager.createNotificationChannel(channel);
            }
        } else {
            // Before Android 8.0 there are no channels, so the builder is made without a channel
            // id.
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
        }

        notificationBuilder.setAutoCancel(true)
                .setContentTitle(contentTitle)
                .setContentText(contextText)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.ic_push_notification_icon)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        intentClick.putExtra("survey_url", urlSurvey);
        intentClick.putExtra("geofence_id", geofenceId);
        intentClick.putExtra("geofence_survey", true);
        intentClick.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent =
                PendingIntent.getActivity(getApplicationContext(), requestID, intentClick,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(contentIntent);
        notificationManager.notify(requestID, notificationBuilder.build());
    }

    /**
     * Appends the geofence id as a query parameter. Examples for id 7: "/s" gives
     * "/s?geofenceid=7", "/s?a=1" gives "/s?a=1&geofenceid=7", and "/s?" gives "/s?geofenceid=7".
     */
    private String addGeofenceID(String url, GeofencePoint geofencePoint) {
        if (!url.contains("?")) {
            url += "?";
        }
        // The caller has already rejected empty urls, and a "?" may just have been added, so url
        // is non-empty here.
        String lastChar = url.substring(url.length() - 1);
        if (!lastChar.equals("?") && !lastChar.equals("&")) {
            url += "&";
        }
        url += "geofenceid" + "=" + geofencePoint.getId();
        return url;
    }

    /**
     * Validation results are not used by this service.
     */
    @Override
    public void onValidateListener(List<GeofencePoint> geofencePoints) {

    }

    @Override
    public void onSaveTriggeredGeofence(GeofencePoint geofencePoint) {
        String logText = "Triggered geofence: " + geofencePoint.getId() + "-" + geofencePoint.getType() +
                "(" + geofencePoint.getAction() + ")";
        FileLogger.getInstance().logMessage(getApplicationContext(), logText);

        // Passive geofences get no notification, but every reported geofence has its passive log
        // sent.
        if (!geofencePoint.getAction().equals("passive"))
            showNotificationSurvey(geofencePoint);
        sendPassiveLog(geofencePoint);
    }

    @Override
    public void onLoadSurvey(GeofencePoint geofencePoint, SurveyExPlor surveyExPlor) {
        showNotification(geofencePoint, surveyExPlor);
    }
}
