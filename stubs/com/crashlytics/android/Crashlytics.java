// A stand-in for Crashlytics and Fabric (not served; a crash-report service, not rebuilt), not the
// library: the members libtvcrashlytics calls. Reports go to the device log.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

/**
 * Breadcrumbs, non-fatal exceptions and session keys, written to the device log once an enabled
 * Crashlytics kit has been started; before that they are dropped.
 */
public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";
    private static volatile boolean sStarted;

    private final CrashlyticsCore mCore;

    private Crashlytics(CrashlyticsCore core) {
        mCore = core;
    }

    @Override
    protected void onStart() {
        sStarted = !mCore.isDisabled();
    }

    public static void log(String message) {
        if (sStarted) Log.i(TAG, message);
    }

    public static void logException(Throwable throwable) {
        if (sStarted) Log.w(TAG, "Non-fatal exception", throwable);
    }

    public static void setString(String key, String value) {
        if (sStarted) Log.i(TAG, key + " = " + value);
    }

    public static class Builder {
        private CrashlyticsCore mCore = new CrashlyticsCore.Builder().build();

        public Builder core(CrashlyticsCore core) {
            mCore = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(mCore);
        }
    }
}
