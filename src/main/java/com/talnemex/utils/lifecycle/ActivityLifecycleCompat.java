/*
 * Registers compat lifecycle callbacks. On API 14 and above each one is wrapped and handed to the
 * Application. Below that, it goes into a static list that ActivityLifecycleDispatcher reads
 * whenever an activity reports its own events.
 */
package com.talnemex.utils.lifecycle;

import android.app.Application;
import android.os.Build;

import java.util.ArrayList;

public class ActivityLifecycleCompat {

    /**
     * Raw list, hence the suppression; guarded by its own monitor and filled only below API 14.
     */
    @SuppressWarnings("unchecked")
    private static final ArrayList<ActivityLifecycleCallbacksCompat> CALLBACKS = new ArrayList();

    public static void registerActivityLifecycleCallbacks(Application application, ActivityLifecycleCallbacksCompat callbacks) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksWrapper(callbacks));
        } else {
            synchronized (CALLBACKS) {
                CALLBACKS.add(callbacks);
            }
        }
    }

    public static void unregisterActivityLifecycleCallbacks(Application application, ActivityLifecycleCallbacksCompat callbacks) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The new wrapper matches the registered one because its equals and hashCode delegate
            // to the callbacks.
            application.unregisterActivityLifecycleCallbacks(new ActivityLifecycleCallbacksWrapper(callbacks));
        } else {
            synchronized (CALLBACKS) {
                // Removes only the first equal entry, so callbacks registered twice need two
                // calls.
                CALLBACKS.remove(callbacks);
            }
        }
    }

    /**
     * Returns a copy so dispatch iterates outside the lock, and null when empty to skip
     * allocation.
     */
    static Object[] collectActivityLifecycleCallbacks() {
        synchronized (CALLBACKS) {
            final int size = CALLBACKS.size();
            return size > 0 ? CALLBACKS.toArray() : null;
        }
    }
}
