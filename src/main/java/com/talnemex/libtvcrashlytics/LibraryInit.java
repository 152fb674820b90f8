/*
 * Broadcast receiver that, when triggered, starts Crashlytics through Fabric, routes app logging
 * and crash reports to it, and tags reports with the device language and this package's version
 * name.
 */
package com.talnemex.libtvcrashlytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.talnemex.utils.CrashReporter;
import com.talnemex.utils.LogTv;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class LibraryInit extends BroadcastReceiver {
    public static final String KEY_APP_CORE_VERSION = "app_core_version";
    public static final String KEY_LANGUAGE = "language";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Fabric is started before the static Crashlytics calls below so that they have an
        // initialised kit; disabled(false) keeps reporting on.
        CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder().disabled(false).build();
        Fabric.with(context, new Crashlytics.Builder().core(crashlyticsCore).build());
        LogTv.registerLogger(new CrashlyticsLogger());
        CrashReporter.INSTANCE.registerReportSender(new CrashlyticsErrorReportSender());
        Crashlytics.setString(KEY_LANGUAGE, Locale.getDefault().getLanguage());
        Crashlytics.setString(KEY_APP_CORE_VERSION, getAppCoreVersion(context));
    }

    private String getAppCoreVersion(Context context) {
        // Returns null, after logging the error, when the package lookup fails; that null is then
        // passed as the version key value.
        String appVer = null;
        try {
            appVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            LogTv.d(this, "appVer: ", appVer);
        } catch (PackageManager.NameNotFoundException e) {
            LogTv.e(this, e);
        }
        return appVer;
    }
}
