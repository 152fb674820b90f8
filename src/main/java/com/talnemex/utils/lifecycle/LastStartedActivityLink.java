/*
 * Remembers the activity that most recently was created, started or resumed. It holds that
 * activity through a weak reference so it can still be garbage-collected. The singleton must be
 * registered as lifecycle callbacks to be updated. The static getActivity serves readers such as
 * ForegroundBackgroundSwitchHandler.
 */
package com.talnemex.utils.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import com.talnemex.baselib.app.AbstractActivityLifecycleCallbacks;

import java.lang.ref.WeakReference;

public class LastStartedActivityLink extends AbstractActivityLifecycleCallbacks {

    private final static LastStartedActivityLink INSTANCE = new LastStartedActivityLink();

    public static LastStartedActivityLink getInstance() {
        return INSTANCE;
    }

    private LastStartedActivityLink() {
    }

    /**
     * Starts empty, so getActivity returns null until the first event and again once the activity
     * is collected.
     */
    private static WeakReference<Activity> sActivity = new WeakReference<Activity>(null);

    public static Activity getActivity() {
        return sActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        save(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        save(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        save(activity);
    }

    /**
     * Replaced on every event and never cleared on pause or destroy, so it can point at a finished
     * activity until that activity is collected.
     */
    private void save(Activity activity) {
        sActivity = new WeakReference<Activity>(activity);
    }
}
