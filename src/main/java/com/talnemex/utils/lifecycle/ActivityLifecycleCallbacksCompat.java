package com.talnemex.utils.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity lifecycle callbacks of the platform, as an interface of its own so that they can be
 * registered and dispatched on systems below API 14 too.
 */
public interface ActivityLifecycleCallbacksCompat {
    /**
     * Same methods and arguments as Application.ActivityLifecycleCallbacks; savedInstanceState is
     * null on a first creation.
     */
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onActivityDestroyed(Activity activity);
}
