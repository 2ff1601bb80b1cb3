/*
 * Wraps a context to set up the default notification channel and to hand out preset builders that
 * callers finish and post. On Android 8 and later the constructor registers the channel, named
 * after the app, with default importance. getDefaultChannelNotification builds against that
 * channel, while getNotChannelNotification uses the builder without a channel. Both builders
 * dismiss the notification when it is tapped.
 */
package co.allalio.mventasg.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import co.allalio.mventasg.R;

/**
 * Builds the app's notifications: on the default channel (Android 8 and later, created here), or
 * without a channel on older versions. Each one shows the app icon until the caller sets another.
 */
public class NotificationUtils extends ContextWrapper {

    /**
     * The constructor and getDefaultChannelNotification share this ID. Changing it would create a
     * separate channel rather than rename the existing one.
     */
    public static final String DEFAULT_CHANNEL_ID = "co.allalio.mventasg.DEFAULT";

    public NotificationUtils(Context base) {
        super(base);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Building this again on each construction is allowed: if a channel with this ID
            // already exists, it is kept and only its name is updated.
            NotificationChannel channel = new NotificationChannel(DEFAULT_CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    /**
     * Needs Android 8 or later, because this Notification.Builder constructor taking a channel ID
     * only exists from that version on.
     */
    public Notification.Builder getDefaultChannelNotification(String title, String body) {
        return new Notification.Builder(getApplicationContext(), DEFAULT_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(getApplicationInfo().icon)
                .setAutoCancel(true);
    }

    public Notification.Builder getNotChannelNotification(String title, String body) {
        return new Notification.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(getApplicationInfo().icon)
                .setAutoCancel(true);
    }
}
