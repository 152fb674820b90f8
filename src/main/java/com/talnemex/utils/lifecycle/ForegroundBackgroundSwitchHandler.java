/*
 * Tracks whether the app is in the foreground by counting resumes minus pauses. When a pause
 * leaves the count at zero or below, a background switch is posted with a 1501 ms delay. A resume
 * within 1500 ms of that pause cancels it, so moving between activities does not count as leaving.
 * Each real switch flips mInBackground, sends a local STATE_CHANGED broadcast and notifies
 * callbacks. The Handler binds to the Looper of the thread that first calls getInstance, so that
 * thread must have one.
 */
package com.talnemex.utils.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.talnemex.baselib.app.AbstractActivityLifecycleCallbacks;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.TvLocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ForegroundBackgroundSwitchHandler extends AbstractActivityLifecycleCallbacks {

    private static final String TAG = "ForegroundBackgroundSwitchNotifier";

    /**
     * Created lazily without locking, so getInstance is expected on one thread.
     */
    private static ForegroundBackgroundSwitchHandler sInstance = null;

    /**
     * Grace period in milliseconds; the post uses one more so the runnable fires after the window
     * closes.
     */
    private static final int MIN_TIME_TO_RESTART_MANUALLY = 1500;

    public static final String STATE_CHANGED = "ForegroundBackgroundState";
    public static final String FOREGROUND = "Foreground";

    private int mLaunchedActivityCount = 0;
    private volatile boolean mInBackground = false;
    /**
     * Starts at -1, so on the first resume now minus -1 is huge and is never treated as a quick
     * restart.
     */
    private long stoppedTime = -1;

    private final List<Callback> mCallbacks = Collections.synchronizedList(new ArrayList<Callback>());

    /**
     * The broadcast is sent only on a real state change, but callbacks' onBackground runs every
     * time this runnable executes.
     */
    private Runnable mBackgroundRunnable = new Runnable() {
        @Override
        public void run() {
            setBackgroundState();
            onBackground();
        }
    };

    private Handler mHandler = new Handler();

    private ForegroundBackgroundSwitchHandler() {
    }

    public static ForegroundBackgroundSwitchHandler getInstance() {
        if (sInstance == null) {
            sInstance = new ForegroundBackgroundSwitchHandler();
        }

        return sInstance;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mLaunchedActivityCount++;
        LogTv.d(TAG, "Activity onResumed ", activity.getClass(), " ", mLaunchedActivityCount);
        // Example: paused at 10000 and resumed at 11200 gives 1200 ≤ 1500, a quick restart.
        // Resumed at 12000 instead, the runnable already ran at 11501, so the app switches back to
        // foreground.
        final boolean restartedManually = System.currentTimeMillis() - stoppedTime <= MIN_TIME_TO_RESTART_MANUALLY;
        if (mInBackground && !restartedManually) {
            setForegroundState();
            onForeground(activity);
        } else if (restartedManually) {
            mHandler.removeCallbacks(mBackgroundRunnable);
            setForegroundState();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mLaunchedActivityCount--;
        LogTv.d(TAG, "Activity onPaused " + activity.getClass() + " " + mLaunchedActivityCount);

        // Every pause that leaves the count at zero or below posts its own delayed runnable.
        if (mLaunchedActivityCount <= 0) {
            stoppedTime = System.currentTimeMillis();
            mHandler.postDelayed(mBackgroundRunnable, MIN_TIME_TO_RESTART_MANUALLY + 1);
        }
    }

    /**
     * Reports the current state to the new callback later on the handler's thread. In the
     * foreground case it passes LastStartedActivityLink's activity, which may be null.
     */
    public void addWithCallbackCall(@NonNull final Callback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isInBackground()) {
                    callback.onBackground();
                } else {
                    callback.onForeground(LastStartedActivityLink.getActivity());
                }
            }
        });
        addCallback(callback);
    }

    public void addCallback(@NonNull Callback callback) {
        // The list is already synchronized, but this explicit lock also serializes with the
        // iteration in onForeground and onBackground.
        synchronized (mCallbacks) {
            mCallbacks.add(callback);
        }
    }

    public void removeCallback(@NonNull Callback callback) {
        synchronized (mCallbacks) {
            mCallbacks.remove(callback);
        }
    }

    /**
     * A callback must not add or remove callbacks from inside this loop, because the list's
     * iterator would throw ConcurrentModificationException.
     */
    private void onForeground(Activity activity) {
        synchronized (mCallbacks) {
            for (Callback call : mCallbacks) {
                call.onForeground(activity);
            }
        }
    }

    private void onBackground() {
        synchronized (mCallbacks) {
            for (Callback call : mCallbacks) {
                call.onBackground();
            }
        }
    }

    public boolean isInBackground() {
        return mInBackground;
    }

    public int getLaunchedActivityCount() {
        return mLaunchedActivityCount;
    }

    /**
     * The boolean extra is true when coming to the front and false when going to the back.
     */
    private void sendIntent(boolean foreground) {
        Intent intent = new Intent(ForegroundBackgroundSwitchHandler.STATE_CHANGED);
        intent.putExtra(ForegroundBackgroundSwitchHandler.FOREGROUND, foreground);

        TvLocalBroadcastManager.getInstance().sendBroadcast(intent);
    }

    /**
     * Guarded so the broadcast fires only on an actual change.
     */
    private void setBackgroundState() {
        if (!mInBackground) {
            LogTv.d(TAG, "onBackground ");
            mInBackground = true;
            sendIntent(false);
        }
    }

    private void setForegroundState() {
        if (mInBackground) {
            LogTv.d(TAG, "onForeground ");
            mInBackground = false;
            sendIntent(true);
        }
    }

    public interface Callback {
        void onForeground(Activity activity);

        void onBackground();
    }

    /**
     * No-op defaults, so a subclass overrides only the event it needs.
     */
    public abstract static class AbstractCallback implements Callback {
        public void onForeground(Activity activity) {
        }

        public void onBackground() {
        }
    }
}
