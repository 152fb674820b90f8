/*
 * Gives static code one shared Bugsnag reporter so error reports can be sent without passing an
 * instance around. init builds the reporter, and the notify and stage methods forward to it. Every
 * forwarding method checks the instance first, so calls made before init are silently dropped and
 * do not throw.
 */
package com.talnemex.baselib.bugsnag;

import android.content.Context;
import android.text.TextUtils;

import com.talnemex.baselib.app.BugsnagBase;

/***
 * A helper class to make Bugsnag accessible from the static context.
 * Holds a single BugsnagBase instance on which the real notify calls are made.
 */

public class AppBugsnag {

    /**
     * Stays null until init runs; getBugsnag can therefore return null.
     */
    private static BugsnagBase mInstance = null;

    /**
     * Each call replaces the shared instance. The IMSI is set only when it is neither null nor
     * empty.
     */
    public static void init(Context context, String imsi) {
        mInstance = new BugsnagBase(context);
        if (!TextUtils.isEmpty(imsi)) {
            mInstance.setIMSI(imsi);
        }
    }

    private AppBugsnag() {}

    public static BugsnagBase getBugsnag() {
        return mInstance;
    }

    public static void bugsnagNotify(String name, Object model) {
        if (mInstance != null) {
            mInstance.notify(name, model);
        }
    }

    public static void bugsnagNotify(Throwable exception, Object model) {
        // Reports made without a severity default to WARNING.
        bugsnagNotify(exception, model, BugsnagBase.Severity.WARNING);
    }

    public static void bugsnagNotify(Throwable exception, Object model, BugsnagBase.Severity severity) {
        if (mInstance != null) {
            mInstance.notify(exception, model, severity);
        }
    }

    public static void bugsnagEnableTestingStage() {
        if (mInstance != null) {
            mInstance.enableTestingStage();
        }
    }

    public static void bugsnagEnableDevelopmentStage() {
        if (mInstance != null) {
            mInstance.enableDevelopmentStage();
        }
    }
}
