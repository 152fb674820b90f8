/*
 * Tracks the time since the last user interaction and reports inactivity to one callback.
 * resetTimer schedules a single delayed runnable on the main looper that fires onUserInactive
 * after INACTIVITY_RESET_PERIOD and then clears the last-activity time. Going to the background
 * cancels that runnable. On return to the foreground, the elapsed time since the last interaction
 * is compared with the period instead.
 */
package com.talnemex.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.talnemex.baselib.R;
import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.lifecycle.ForegroundBackgroundSwitchHandler;

import java.util.concurrent.TimeUnit;

public class UserInactivityManager implements ForegroundBackgroundSwitchHandler.Callback {
    /**
     * Read once at class load from a resource in minutes, which requires ApplicationBase to be set
     * up first; a value of 5 gives 300000 ms.
     */
    public static final long INACTIVITY_RESET_PERIOD = TimeUnit.MINUTES.toMillis(ApplicationBase.getInstance().
            getResources().getInteger(R.integer.inactivity_period_min));

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mInactivityRunnable = new Runnable() {
        @Override
        public void run() {
            if (mInactivityCallback != null) {
                mInactivityCallback.onUserInactive();
            }
            // Zero marks that inactivity was already reported, so onForeground does not report it
            // again until resetTimer runs.
            mLastActivityTime = 0;
        }
    };

    private InactivityCallback mInactivityCallback;

    private static UserInactivityManager instance;

    private long mLastActivityTime;

    /**
     * Every instance created here registers itself with the foreground/background handler, not
     * only the one returned by getInstance.
     */
    public UserInactivityManager() {
        ForegroundBackgroundSwitchHandler.getInstance().addCallback(this);
    }

    public static UserInactivityManager getInstance() {
        if (instance == null) {
            instance = new UserInactivityManager();
        }
        return instance;
    }

    /**
     * Sets callback.
     * @param callback {@link UserInactivityManager.InactivityCallback}
     */
    public void setCallback(InactivityCallback callback) {
        mInactivityCallback = callback;
    }

    /**
     * Should be call at every user interaction.
     */
    public void resetTimer() {
        // Removing first keeps at most one pending inactivity run.
        mHandler.removeCallbacks(mInactivityRunnable);
        mHandler.postDelayed(mInactivityRunnable, INACTIVITY_RESET_PERIOD);
        mLastActivityTime = System.currentTimeMillis();
    }

    /**
     * Cancels the pending inactivity check.
     */
    public void shutdownTimer() {
        mHandler.removeCallbacks(mInactivityRunnable);
    }

    @Override
    public void onBackground() {
        mHandler.removeCallbacks(mInactivityRunnable);
    }

    @Override
    public void onForeground(Activity activity) {
        // Nothing is reported without a callback or before the first resetTimer, and no new timer
        // is scheduled here. With a 5 minute period, returning after 6 minutes gives 360000 >
        // 300000 and triggers the foreground callback.
        if (mInactivityCallback == null || mLastActivityTime == 0) {
            return;
        }
        if (System.currentTimeMillis() - mLastActivityTime > INACTIVITY_RESET_PERIOD) {
            mInactivityCallback.onInactivityDetectedOnForeground();
        }
    }

    public interface InactivityCallback {
        /**
         * Called inside handler runnable when the inactivity period expires.
         */
        void onUserInactive();

        /**
         * Called when the app returns to foreground and the time since the last
         * user activity exceeds the inactivity period.
         */
        void onInactivityDetectedOnForeground();
    }
}
