/*
 * Turns each incoming push message into a system notification that opens StartActivity. When the
 * message carries a data payload, a chain of survey, room and diary handlers decides which
 * activity it refers to. The chosen activity type picks the intent extra keys and is saved as the
 * notification mode in preferences. showNotification then builds the intent, pending intent and
 * notification, and uses the activity id both as the request code and as the notification id.
 */
package com.drametia.cucumber.pulseofthenation;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.base.StartActivity;
import com.drametia.cucumber.pulseofthenation.base.chain.DiaryHandler;
import com.drametia.cucumber.pulseofthenation.base.chain.Handler;
import com.drametia.cucumber.pulseofthenation.base.chain.Request;
import com.drametia.cucumber.pulseofthenation.base.chain.RoomHandler;
import com.drametia.cucumber.pulseofthenation.base.chain.SurveyHandler;
import com.drametia.cucumber.pulseofthenation.base.chain.activity.Activity;
import com.drametia.cucumber.pulseofthenation.base.chain.activity.DiaryActivity;
import com.drametia.cucumber.pulseofthenation.base.chain.activity.RoomActivity;
import com.drametia.cucumber.pulseofthenation.base.chain.activity.SurveyActivity;
import com.drametia.cucumber.pulseofthenation.constants.Const;

/**
 * Listener service to receive push messages.
 */
public class ExplorFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Matches the log tag used by the token service, so both can be filtered together.
     */
    public static final String TAG = "Firebase";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "Data: " + remoteMessage.getData());

        // These defaults are used when there is no data payload or when no handler returns an
        // activity.
        String url = "";
        String urlKey = "";
        String idKey = "";
        String id = "";
        String clickAction = "";
        // A data-only message has no notification part: no click action, title or body.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // The handler chain only runs for messages with data; a notification-only message keeps
        // every default and is shown under id 0.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            // The chain is rebuilt for each message. surveyHandler is asked first and passes the
            // request on through its successors, room and then diary.
            Handler surveyHandler = new SurveyHandler();
            Handler roomHandler = new RoomHandler();
            Handler diaryHandler = new DiaryHandler();

            surveyHandler.setSuccessor(roomHandler);
            roomHandler.setSuccessor(diaryHandler);

            // The whole data map goes to the chain; processRequest returns the matched activity or
            // null.
            Request request = new Request(remoteMessage.getData());
            Activity activity = surveyHandler.processRequest(request);

            // No handler accepts data that names no survey, room or diary: the defaults stay.
            url = activity != null ? activity.getUrl() : "";
            id = activity != null ? activity.getActivityId() : "";
            // Read only when data is present, so a notification-only message keeps the empty
            // default.
            clickAction = notification != null ? notification.getClickAction() : "";

            if (activity instanceof SurveyActivity) {
                urlKey = "survey_url";
                idKey = "survey_id";
                // The mode records which activity type the last notification was for.
                Prefs.putInt("PREFS_NOTIFICATION_MODE", Const.NOTIFICATION_MODE_SURVEY);
            } else if (activity instanceof RoomActivity) {
                urlKey = "room_url";
                idKey = "room_id";
                Prefs.putInt("PREFS_NOTIFICATION_MODE", Const.NOTIFICATION_MODE_ROOM);
            } else if (activity instanceof DiaryActivity) {
                urlKey = "diary_url";
                idKey = "diary_id";
                Prefs.putInt("PREFS_NOTIFICATION_MODE", Const.NOTIFICATION_MODE_DIARY);
            }
        }

        // Logs the body only; the display values were already taken from the notification
        // variable.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        // The activity id must parse as an integer; a message without one is shown under id 0, and
        // a data-only one under the app's name. Equal ids replace an existing notification.
        showNotification(id.isEmpty() ? 0 : Integer.valueOf(id),
                notification != null ? notification.getTitle() : getString(R.string.app_name),
                notification != null ? notification.getBody() : null,
                url,
                id,
                urlKey,
                idKey,
                clickAction);
    }



    /**
     * Builds the tap intent carrying the activity URL and id under type-specific keys, then posts
     * the notification with the given id.
     */
    private void showNotification(int id, String title, String message, String activityUrl, String activityId, String activityUrlKey, String activityIdKey, String clickAction) {
        Intent intent = new Intent(this, StartActivity.class);
        intent.putExtra(activityUrlKey, activityUrl);
        intent.putExtra(activityIdKey, activityId);
        // If StartActivity is already in the task, the activities above it are cleared so the tap
        // lands on it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The activity id is the request code; FLAG_UPDATE_CURRENT gives an unopened one with the
        // same id this message's extras, and FLAG_ONE_SHOT means the intent can be used once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Auto-cancel removes the notification when it is tapped. It uses the launcher image as
        // the large icon and the default notification sound.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.ic_push_notification_icon)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Using the same id as the pending intent means a repeat message for one activity updates
        // a single notification instead of stacking copies.
        notificationManager.notify(id, notificationBuilder.build());
    }

    private Notification createNotification(String message, PendingIntent pendingIntent) {
        final NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(getBaseContext())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        return nBuilder.build();
    }
}
