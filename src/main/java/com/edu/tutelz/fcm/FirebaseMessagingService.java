/*
 * Receives Firebase Cloud Messaging callbacks and turns each incoming message into a local
 * notification that opens MainActivity. onMessageReceived takes the title and body from the
 * notification part, copies up to four known keys from the data payload into the intent's extras,
 * and hands both to generateNotification. A token refresh is recorded in preferences and then
 * announced inside the app through a local broadcast. createNotificationChannel is static, so
 * other code can make sure the shared channel exists before it posts.
 */
package com.edu.tutelz.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.edu.tutelz.R;
import com.edu.tutelz.managers.PreferencesManager;
import com.edu.tutelz.view.activities.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * Action of the local broadcast sent after a token refresh; receivers inside the app register
     * for this string.
     */
    public static final String FCM_UPDATED = "FCM_UPDATED";
    /**
     * Channel shared by these notifications and by DownloadManager's, and registered in
     * createNotificationChannel.
     */
    public static final String CHANNEL_ID = "TUTLEZ_PREMIUM_CHANNEL";
    /**
     * Keys read from the message's data payload and copied under the same names into the
     * MainActivity intent; absent keys are not added.
     */
    public static final String NOTIFICATION_TYPE = "notification_type";
    public static final String EXTRA_PARAMETER_1 = "extra_parameter_1";
    public static final String EXTRA_PARAMETER_2 = "extra_parameter_2";
    public static final String EXTRA_PARAMETER_3 = "extra_parameter_3";

    /**
     * Supplies random request codes and notification ids, so a new message gets its own
     * notification instead of replacing an earlier one, unless a random value happens to repeat.
     */
    Random generator = new Random();

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        Log.d("fcm", "refreshed> " + s);
        // The flag is stored before the broadcast goes out, so a receiver that reads preferences
        // already sees it.
        PreferencesManager.newInstance(getApplicationContext()).cacheFCMTokenUpdated(true);
        Intent intent = new Intent(FCM_UPDATED);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Empty defaults cover data-only messages, where getNotification() returns null.
        String title = "";
        String message = "";
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if(notification != null) {
            title = notification.getTitle();
            message = notification.getBody();
        }

        // isEmpty is true for both null and an empty string, so a missing title falls back to the
        // app name; an empty body stays empty.
        if(TextUtils.isEmpty(title))
            title = getApplicationContext().getString(R.string.app_name);

        Intent intent = new Intent(this, MainActivity.class);
        Map<String, String> data = remoteMessage.getData();
        // Only the four known keys pass through; other data entries are dropped.
        if(data != null) {
            if(data.containsKey(NOTIFICATION_TYPE))
                intent.putExtra(NOTIFICATION_TYPE , data.get(NOTIFICATION_TYPE));

            if(data.containsKey(EXTRA_PARAMETER_1))
                intent.putExtra(EXTRA_PARAMETER_1, data.get(EXTRA_PARAMETER_1));

            if(data.containsKey(EXTRA_PARAMETER_2))
                intent.putExtra(EXTRA_PARAMETER_2, data.get(EXTRA_PARAMETER_2));

            if(data.containsKey(EXTRA_PARAMETER_3))
                intent.putExtra(EXTRA_PARAMETER_3, data.get(EXTRA_PARAMETER_3));
        }

        generateNotification(title, message, intent);
    }

    public void generateNotification(String title, String message, Intent intent) {
        // The channel must exist first, since on API 26 and later a notification posted to an
        // unregistered channel is not shown.
        createNotificationChannel(getApplicationContext());
        // A random request code keeps this PendingIntent distinct from earlier ones, so their
        // extras are not merged; FLAG_ONE_SHOT lets it fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), generator.nextInt(), intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
        // Priority and defaults take effect below API 26; from API 26 on, the channel's high
        // importance governs instead.
        mBuilder.setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.dusty_orange))
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentText(message)
                .setPriority(Notification.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        NotificationManagerCompat.from(this).notify(generator.nextInt(), mBuilder.build());
    }

    public static void createNotificationChannel(Context context) {
        // Channels exist only from API 26 (O), and older versions need none. Registering an
        // existing id again creates no duplicate, so this may run before every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);
            String description = context.getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
