/*
 * Delivers lifecycle events to compat callbacks registered below API 14, with each method standing
 * for one Activity lifecycle step. Every method returns at once on API 14 and above, where the
 * platform already calls the wrappers registered through ActivityLifecycleCompat, so an activity
 * calling both paths never gets double delivery. Below that level, each method takes a snapshot
 * array of the registered callbacks and invokes them in registration order. Nothing is delivered
 * unless the activity calls the matching method itself.
 */
package com.talnemex.utils.lifecycle;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

/**
 * Manually called instead of {@link Activity}'s lifecycle methods to dispatch lifecycle callbacks
 * on systems with API level less than 14.
 */
public class ActivityLifecycleDispatcher {

    /**
     * Read once when the class loads, since the API level cannot change while the app runs.
     */
    private static final boolean HAS_ACTIVITY_LIFECYCLE_CALLBACKS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

    /**
     * savedInstanceState is passed through untouched and may be null, as in Activity.onCreate.
     */
    public static void dispatchActivityCreatedCompat(Activity activity, Bundle savedInstanceState) {
        if (HAS_ACTIVITY_LIFECYCLE_CALLBACKS) {
            return;
        }
        // Because this is a snapshot, a callback that unregisters during dispatch still gets this
        // event, and one added during dispatch does not.
        Object[] callbacks = ActivityLifecycleCompat.collectActivityLifecycleCallbacks();
        // Null means nothing is registered.
        if (callbacks != null) {
            for (Object object : callbacks) {
                ((ActivityLifecycleCallbacksCompat) object).onActivityCreated(activity, savedInstanceState);
            }
        }
    }

    /**
     * Same snapshot-and-loop pattern as the created event.
     */
    public static void dispatchActivityStartedCompat(Activity activity) {
        if (HAS_ACTIVITY_LIFECYCLE_CALLBACKS) {
            return;
        }
        Object[] callbacks = ActivityLifecycleCompat.collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object object : callbacks) {
                ((ActivityLifecycleCallbacksCompat) object).onActivityStarted(activity);
            }
        }
    }

    /**
     * Same pattern; order follows registration.
     */
    public static void dispatchActivityResumedCompat(Activity activity) {
        if (HAS_ACTIVITY_LIFECYCLE_CALLBACKS) {
            return;
        }
        Object[] callbacks = ActivityLifecycleCompat.collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object object : callbacks) {
                ((ActivityLifecycleCallbacksCompat) object).onActivityResumed(activity);
            }
        }
    }

    /**
     * Same pattern as the other events.
     */
    public static void dispatchActivityPausedCompat(Activity activity) {
        if (HAS_ACTIVITY_LIFECYCLE_CALLBACKS) {
            return;
        }
        Object[] callbacks = ActivityLifecycleCompat.collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object object : callbacks) {
                ((ActivityLifecycleCallbacksCompat) object).onActivityPaused(activity);
            }
        }
    }

    /**
     * Same pattern as the other events.
     */
    public static void dispatchActivityStoppedCompat(Activity activity) {
        if (HAS_ACTIVITY_LIFECYCLE_CALLBACKS) {
            return;
        }
        Object[] callbacks = ActivityLifecycleCompat.collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object object : callbacks) {
                ((ActivityLifecycleCallbacksCompat) object).onActivityStopped(activity);
            }
        }
    }

    /**
     * Every callback receives the same outState Bundle, so each one's writes land in what the
     * activity saves.
     */
    public static void dispatchActivitySaveInstanceStateCompat(Activity activity, Bundle bundle) {
        if (HAS_ACTIVITY_LIFECYCLE_CALLBACKS) {
            return;
        }
        Object[] callbacks = ActivityLifecycleCompat.collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object object : callbacks) {
                ((ActivityLifecycleCallbacksCompat) object).onActivitySaveInstanceState(activity, bundle);
            }
        }
    }

    /**
     * Same pattern as the other events.
     */
    public static void dispatchActivityDestroyedCompat(Activity activity) {
        if (HAS_ACTIVITY_LIFECYCLE_CALLBACKS) {
            return;
        }
        Object[] callbacks = ActivityLifecycleCompat.collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object object : callbacks) {
                ((ActivityLifecycleCallbacksCompat) object).onActivityDestroyed(activity);
            }
        }
    }
}
