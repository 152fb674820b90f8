/*
 * Restarts the app by scheduling its launch activity to open about 100 ms later through an alarm,
 * then finishing the last started activity's affinity and killing the current process. The alarm
 * is only set when the app is not in background and a launch intent was found, but the process is
 * killed in every case.
 */
package com.talnemex.libcommonutils

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.talnemex.utils.lifecycle.ForegroundBackgroundSwitchHandler
import com.talnemex.utils.lifecycle.LastStartedActivityLink

@SuppressLint("NewApi")
object RestartHelper {
    @JvmStatic
    fun restartApp(context: Context) {
        val launchIntent = with(context) {
            packageManager?.getLaunchIntent(packageName)
        }
        // If this check fails, the process still dies but nothing relaunches it.
        if (!ForegroundBackgroundSwitchHandler.getInstance().isInBackground && launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // FLAG_CANCEL_CURRENT cancels any earlier pending intent with this request code, so
            // the alarm carries the current launch intent.
            val intent = PendingIntent.getActivity(context, 223344, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT)
            createAlarmToLaunch(context, intent)
        }
        LastStartedActivityLink.getActivity()?.finishAffinity()
        // exit application: pending finalizers run first (runFinalizersOnExit is gone from the runtime)
        System.runFinalization()
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    private fun createAlarmToLaunch(context: Context, pendingIntent: PendingIntent) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (Build.VERSION.SDK_INT >= 19) {
            am.setExact(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent)
        } else {
            am.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent)
        }
    }

    private fun PackageManager.getLaunchIntent(packageName: String): Intent? {
        // Prefers the leanback (TV) launch intent on API 21 and later, falling back to the regular
        // launcher intent when none exists.
        return (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getLeanbackLaunchIntentForPackage(packageName)
        } else null) ?: getLaunchIntentForPackage(packageName)
    }
}
