/*
 * Turns each incoming push bundle into a status-bar notification whose tap reopens the app's
 * launcher activity with the bundle attached, then passes that bundle on once a suitable activity
 * is showing. handlePushMessage builds the notification and sends a received event.
 * ActivityTracker, added via registerActivityLifecycleCallback, pulls the bundle out of a newly
 * created activity's intent, sends an opened event and stores the bundle as pending. On each
 * resume, the pending bundle goes to the PushDataHandler only if one is set and the resumed
 * activity's class is registered; until then it waits.
 */
package com.norvolin.tv.push.v2.interfaces;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.talnemex.app.Analytics;
import com.talnemex.baselib.app.AbstractActivityLifecycleCallbacks;
import com.talnemex.baselib.notifications.NotificationsHelper;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.lifecycle.ActivityLifecycleCompat;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles incoming push messages. Shows system messages in status bar and saves a message data
 * which is opened after a user clicks on displayed message.
 * The data of an opened message is kept as pending until a registered activity is resumed.
 * <p/>
 * Use method {@link #registerPushDataHandlingActivity(Class)} to register an activity which should
 * receive push data.
 * <p/>
 * Use method {@link #setPushDataHandler(PushDataHandler)} to set a handler which will handle
 * all push messages.
 */
public class PushManager {

    /**
     * Fixed notification id, so each new push replaces the notification already shown instead of
     * adding another.
     */
    private static final int NOTIFICATION_SIGN = 369366801;
    private static final String KEY_PUSH_DATA_BUNDLE = "key_push_data_bundle";
    private static final String MESSAGE = "message";
    private static final String NOTIFICATION = "notification";
    private static final String OPENED = "opened";
    private static final String RECEIVED = "received";
    private static PushManager sInstance;

    private PushDataHandler mPushDataHandler;
    /**
     * Holds at most one opened bundle; a push opened later overwrites it before delivery.
     */
    private Bundle mPendingPushData;
    /**
     * Matched by exact class, so a subclass of a registered activity does not receive the data.
     */
    private HashSet<Class<? extends Activity>> mHandlingActivities = new HashSet<>();

    private PushManager() {
    }

    public static PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    /**
     * Without this, nothing reads the bundle from the launch intent and opened pushes never reach
     * the handler.
     */
    public void registerActivityLifecycleCallback(Application app) {
        ActivityLifecycleCompat.registerActivityLifecycleCallbacks(app, new ActivityTracker());
    }

    public void setPushDataHandler(PushDataHandler handler) {
        this.mPushDataHandler = handler;
    }

    public void registerPushDataHandlingActivity(Class<? extends Activity> activityClass) {
        mHandlingActivities.add(activityClass);
    }

    /**
     * A bundle without a readable message is dropped: no notification and no analytics event.
     */
    public void handlePushMessage(Context context, Bundle data) {
        String message = getMessageFromData(data);
        if (message != null) {
            handlePushMessage(context, data, message);
        }
    }

    private void handlePushMessage(Context context, Bundle data, @NonNull String message) {
        LogTv.d(this, "Push message handled:", message);
        // The launch intent for this package leads to the launcher activity, where ActivityTracker
        // later finds the attached bundle.
        Intent appIntent = context.getPackageManager().getLaunchIntentForPackage(
                context.getPackageName());
        // Clears the task down to the launcher activity and recreates it instead of stacking a new one.
        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        appIntent.putExtra(KEY_PUSH_DATA_BUNDLE, data);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every push reuse one PendingIntent whose
        // extras are replaced by the latest bundle, and FLAG_ONE_SHOT lets it fire only once.
        NotificationCompat.Builder builder = NotificationsHelper.getInstance().getDefaultBuilder(context)
                .setSmallIcon(R.drawable.push_notification_icon)
                .setContentTitle(context.getText(R.string.push_notification_title))
                .setContentText(message)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(context, R.color.push_notification_color))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(PendingIntent.getActivity(
                        context,
                        0,
                        appIntent,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationManager nm = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.notify(NOTIFICATION_SIGN, builder.build());
        }

        Analytics.sendAction("Push", RECEIVED, message, 0L);
    }

    private static String getAnalyticsLabel(Bundle bundle) {
        return getMessageFromData(bundle);
    }

    /**
     * Prefers a top-level "message" string; otherwise it reads "message" from the JSON in
     * "notification", so {"message":"Hi"} gives "Hi".
     */
    private static String getMessageFromData(Bundle bundle) {
        String message = bundle.getString("message");
        if (message == null) {
            message = getMessageFromNotification(bundle);
        }
        return message;
    }

    private static String getMessageFromNotification(Bundle bundle) {
        String notification = bundle.getString("notification");
        if (!TextUtils.isEmpty(notification)) {
            try {
                // getString throws when the key is absent, so JSON without "message" ends up in
                // the catch and yields null, just like malformed JSON.
                return new JSONObject(notification).getString("message");
            } catch (JSONException e) {
                LogTv.e(e);
            }
        }
        return null;
    }

    /**
     * Delivers the pending bundle at most once, because it is cleared only after the handler runs;
     * if any condition fails, the bundle stays for a later resume.
     */
    private void tryHandlePendingPushData(Activity activity) {
        if (activity != null && mPushDataHandler != null && mPendingPushData != null
                && mHandlingActivities.contains(activity.getClass())) {
            mPushDataHandler.handlePushData(mPendingPushData);
            mPendingPushData = null;
        }
    }

    private void savePendingPushData(@NonNull Bundle data) {
        mPendingPushData = data;
    }

    private static class ActivityTracker extends AbstractActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            super.onActivityCreated(activity, savedInstanceState);
            // Only the intent present at creation is checked; the push's intent clears the task
            // down to the launcher activity and creates it anew, so it arrives here.
            Intent intent = activity.getIntent();
            if (intent != null) {
                Bundle bundle = intent.getBundleExtra(KEY_PUSH_DATA_BUNDLE);
                if (bundle != null) {
                    // Removing the extra stops later reads of this same intent object from
                    // capturing and reporting the bundle again.
                    intent.removeExtra(KEY_PUSH_DATA_BUNDLE);
                    Analytics.sendAction("Push", OPENED, getAnalyticsLabel(bundle), 0L);
                    PushManager.getInstance().savePendingPushData(bundle);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Creation comes before resume, so data saved in onActivityCreated can reach the
            // handler on the same activity's first resume.
            PushManager.getInstance().tryHandlePendingPushData(activity);
        }
    }
}
