/*
 * Restarts the running app. It schedules the app's launch activity through AlarmManager to start
 * shortly afterwards, finishes the task stack of the last started activity, and kills the current
 * process. If no package manager or launch intent is available, it returns without doing anything.
 */
package com.talnemex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.talnemex.utils.lifecycle.LastStartedActivityLink;

@SuppressLint("NewApi")
public class RestartHelper {

    public static void restartApp(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return;
        }

        String packageName = context.getPackageName();
        // Prefers the TV launcher entry and falls back to the regular launcher intent.
        Intent startActivity = pm.getLeanbackLaunchIntentForPackage(packageName);
        if (startActivity == null) {
            startActivity = pm.getLaunchIntentForPackage(packageName);
        }
        if (startActivity == null) {
            return;
        }

        startActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A fixed request code combined with FLAG_CANCEL_CURRENT replaces any pending intent left
        // by an earlier restart call.
        int mPendingIntentId = 223344;
        PendingIntent mPendingIntent = PendingIntent
                .getActivity(context, mPendingIntentId,
                        startActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From API 19 the system may delay set(), so setExact keeps the launch close to the 100 ms
        // delay.
        if (Build.VERSION.SDK_INT >= 19) {
            mgr.setExact(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        } else {
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        }

        Activity activity = LastStartedActivityLink.getActivity();
        if (activity != null) {
            // Without a tracked activity, no activity is finished and only the process is killed.
            activity.finishAffinity();
        }

        System.runFinalizersOnExit(true);

        // The scheduled alarm outlives the process, and that alarm is what starts the app again.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
