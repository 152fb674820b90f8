/*
 * Keeps one lazily created instance that registers notification channels and hands out
 * notification builders bound to a shared channel id. createCommonChannel registers that id under
 * the app name. On API 26 and above it has to run before notifications from getDefaultBuilder are
 * posted, because those builders carry the same id.
 */
package com.talnemex.baselib.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import android.support.v4.app.NotificationCompat;

import com.talnemex.baselib.R;

public class NotificationsHelper {

    /**
     * Channel id shared by createCommonChannel and getDefaultBuilder, so both must keep using this
     * same value.
     */
    private static String COMMON_CHANNEL_ID = "common_channel";

    private static NotificationsHelper instance;

    public static NotificationsHelper getInstance() {
        if (instance == null) {
            instance = new NotificationsHelper();
        }
        return instance;
    }

    public void createCommonChannel(Context context) {
        createNotificationChannel(context, COMMON_CHANNEL_ID, context.getString(R.string.app_name));
    }

    public NotificationCompat.Builder getDefaultBuilder(Context context) {
        return new NotificationCompat.Builder(context, COMMON_CHANNEL_ID);
    }

    public void createNotificationChannel(Context context, String channelId, String channelName) {
        // Delegates to the four-argument overload with an empty description.
        createNotificationChannel(context, channelId, channelName, "");
    }

    public void createNotificationChannel(Context context, String channelId, String channelName, String channelDescription) {
        // Channels exist only from API 26, so on older versions this method does nothing and
        // builders simply ignore the id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(channelDescription);


            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);
        }
    }
}
