/*
 * Adapts ActivityLifecycleCallbacksCompat to the platform's Application.ActivityLifecycleCallbacks
 * by forwarding each event unchanged to the wrapped instance. Equality and hashing are delegated
 * to the wrapped callbacks, so a freshly built wrapper around the same callbacks matches one
 * registered earlier.
 */
package com.talnemex.utils.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

/**
 * Instances are only created after ActivityLifecycleCompat has checked for API 14, where the
 * platform interface exists.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
final class ActivityLifecycleCallbacksWrapper implements Application.ActivityLifecycleCallbacks {

    private final ActivityLifecycleCallbacksCompat mCallbacks;

    public ActivityLifecycleCallbacksWrapper(ActivityLifecycleCallbacksCompat callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mCallbacks.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mCallbacks.onActivityDestroyed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mCallbacks.onActivityPaused(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCallbacks.onActivityResumed(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        mCallbacks.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mCallbacks.onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mCallbacks.onActivityStopped(activity);
    }

    /**
     * Two wrappers are equal when their wrapped callbacks are equal. Any other object is compared
     * directly against the wrapped callbacks, which is what lets unregistration find the original
     * wrapper.
     */
    @Override
    public boolean equals(Object object) {
        //this class should mimic the callbacks one
        if (object instanceof ActivityLifecycleCallbacksWrapper) {
            return mCallbacks.equals(((ActivityLifecycleCallbacksWrapper) object).mCallbacks);
        }
        return mCallbacks.equals(object);
    }

    @Override
    public int hashCode() {
        // Matches the wrapped callbacks' hash so it stays consistent with equals.
        return mCallbacks.hashCode();
    }
}
