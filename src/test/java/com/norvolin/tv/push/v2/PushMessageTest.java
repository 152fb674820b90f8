/*
 * Delivers push intents straight to the GCM listener service under Robolectric and reads what the
 * notification manager's shadow has posted. The first message carries a JSON notification with a
 * message and a deeplink action. The test checks the shown text, checks that the notification's
 * tap intent targets the launcher activity, and checks that the raw action JSON travels in its
 * bundle. A second message without a message field must leave the posted notification as it was.
 */
package com.norvolin.tv.push.v2;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.norvolin.tv.push.v2.gcm.GcmListenerServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static List<Notification> notifications() {
        final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    private static void receive(Intent message) {
        // Each message gets a newly built and created service and one start command that carries
        // the message.
        Robolectric.buildService(GcmListenerServiceImpl.class, message).create().startCommand(0, 1);
    }

    @Test
    public void aMessageHandedToTheListenerShowsItsNotificationWhichOpensTheApp() {
        receive(new Intent().putExtra("from", "kanape")
                .putExtra("notification", "{\"message\":\"New episode\"}")
                .putExtra("action", "{\"type\":\"deeplink\",\"link\":\"kanape://movie/m1\"}"));

        assertEquals(1, notifications().size());
        final Notification notification = notifications().get(0);
        assertEquals("New episode", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        final Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.talnemex.activity.LauncherActivity", open.getComponent().getClassName());
        assertEquals("{\"type\":\"deeplink\",\"link\":\"kanape://movie/m1\"}",
                open.getBundleExtra("key_push_data_bundle").getString("action"));

        // Data without a message shows nothing.
        receive(new Intent().putExtra("notification", "{\"title\":\"x\"}"));
        // Index 0 still holds the object read above, so the message without text did not replace
        // it.
        assertSame(notification, notifications().get(0));
    }
}
