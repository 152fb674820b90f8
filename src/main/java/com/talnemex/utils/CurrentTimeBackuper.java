/*
 * Keeps a backup of the wall clock time in preferences, saved every 30 minutes once the clock
 * reads past a fixed threshold, and checked every 30 seconds until then. restoreTime sets the
 * system clock forward to the saved value when the clock reads earlier than that value, and then
 * starts the loop. The backup task schedules itself again on the UI thread after each run.
 */
package com.talnemex.utils;

import android.app.AlarmManager;
import android.content.Context;

import java.util.concurrent.TimeUnit;

public class CurrentTimeBackuper {

    private static final String TAG = "CurrentTimeBackuper";
    private static final long BACKUP_TIME_PERIOD = 30 * 60 * 1000l; /* 30 minutes */
    private static final long CHECK_TIME_PERIOD = 30 * 1000l;       /* 30 seconds */
    /**
     * Clock readings at or below this value are treated as not valid yet and are not saved.
     */
    private static final long CURRENT_TIME_READY = 1501233402562l;
    private static final String LAST_TIME = ".last_time";

    private static Runnable mBackupTimeTask = new Runnable() {
        @Override
        public void run() {
            // With a valid clock, the time is saved and the next save comes after 30 minutes;
            // otherwise the clock is checked again after 30 seconds.
            if (System.currentTimeMillis() > CURRENT_TIME_READY) {
                PreferenceUtil.setLong(LAST_TIME, System.currentTimeMillis());
                ThreadUtils.postOnUiThread(mBackupTimeTask, TimeUnit.MILLISECONDS, BACKUP_TIME_PERIOD);
            } else {
                ThreadUtils.postOnUiThread(mBackupTimeTask, TimeUnit.MILLISECONDS, CHECK_TIME_PERIOD);
            }
        }
    };

    public static void restoreTime(Context context) {
        long savedTime = PreferenceUtil.getLong(LAST_TIME, 0);
        // The clock is only ever moved forward. For example, with 1000 saved and the clock at 500,
        // it is set to 1000. Any Throwable from setTime is logged and then ignored.
        if (savedTime > 0 && System.currentTimeMillis() < savedTime) {
            LogTv.v(TAG, "Correct current time from preferences");
            try {
                ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setTime(savedTime);
            } catch (Throwable e) {
                LogTv.e(TAG, e.toString());
            }
        }

        ThreadUtils.postOnUiThread(mBackupTimeTask, TimeUnit.MILLISECONDS, CHECK_TIME_PERIOD);
    }

    @SuppressWarnings("unused")
    public static void update() {
        // Runs the backup task at once; after that it keeps rescheduling itself like the task
        // started by restoreTime.
        ThreadUtils.postOnUiThread(mBackupTimeTask);
    }
}
