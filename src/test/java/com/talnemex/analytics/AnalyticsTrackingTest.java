/*
 * Replaces FirebaseAnalytics with a Robolectric shadow that writes each call as one string in a
 * static list, then drives AnalyticsManager and compares the list. Instrumenting the Firebase
 * package lets the shadow's methods take the place of the real ones. Each manager call must add
 * its screen, event or user-id strings in a fixed order, while an app-uri event for a different
 * host adds nothing.
 */
package com.talnemex.analytics;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnalyticsTrackingTest.RecordingFirebaseAnalytics.class,
        instrumentedPackages = "com.google.firebase.analytics")
public class AnalyticsTrackingTest {

    /** Firebase's service is not here: its tracker records what it is given. */
    @Implements(FirebaseAnalytics.class)
    public static class RecordingFirebaseAnalytics {
        /**
         * Static, because Robolectric makes a shadow for each shadowed object; this one list
         * gathers the calls from every instance.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void logEvent(String name, Bundle params) {
            // Records the event name followed by its action and label params; for example, the
            // vote call becomes "Vote first yes".
            calls.add(name + " " + params.getString("action") + " " + params.getString("label"));
        }

        @Implementation
        protected void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
            calls.add("screen " + screenName);
        }

        @Implementation
        protected void setUserId(String id) {
            calls.add("user " + id);
        }
    }

    @Test
    public void trackedEventsViewsAndLoginsReachTheFirebaseTracker() {
        AnalyticsManager.INSTANCE.showMovie("m1");
        AnalyticsManager.INSTANCE.sendVoteAction("first", true);
        AnalyticsManager.INSTANCE.trackAuthSuccessfulLogin("u1", null);
        AnalyticsManager.sendEventWithAppUri("Deeplink", "push", Uri.parse("kanape://movie/m1/"));
        // Links to other hosts are not tracked.
        AnalyticsManager.sendEventWithAppUri("Deeplink", "push", Uri.parse("https://example.org/movie/m1"));

        assertEquals(Arrays.asList("screen Movie/m1", "Vote first yes", "Authentication Login ", "user u1",
                "Deeplink push /movie/m1"), RecordingFirebaseAnalytics.calls);
    }
}
