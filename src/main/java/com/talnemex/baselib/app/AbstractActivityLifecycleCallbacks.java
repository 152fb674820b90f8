/*
 * Gives each of the seven lifecycle events of ActivityLifecycleCallbacksCompat a body that does
 * nothing. None of them keeps state or calls another, so the events may come in any order and a
 * subclass need not call super.
 */
package com.talnemex.baselib.app;

import android.app.Activity;
import android.os.Bundle;

import com.talnemex.utils.lifecycle.ActivityLifecycleCallbacksCompat;

/**
 * Lifecycle callbacks that do nothing, so a subclass overrides only the events it needs.
 */
public abstract class AbstractActivityLifecycleCallbacks implements ActivityLifecycleCallbacksCompat {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    /**
     * outState is left untouched, so nothing is saved unless a subclass writes to it.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
