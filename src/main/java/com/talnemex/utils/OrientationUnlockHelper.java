package com.talnemex.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

/**
 * This class is responsible for orientation locking and unlocking.
 * After orientation is locked it may be unlocked when orientation sensor will produce event
 * that device is moved away from the ideal "locked" position.
 */

@TargetApi(Build.VERSION_CODES.FROYO)
public class OrientationUnlockHelper {

    /**
     * Minimum difference between orientations indicating that device is moved from locked
     * position
     */
    private static final int MIN_ANGLE_DIFF_TO_UNLOCK = 10;

    private final Activity mActivity;
    private final OrientationUnlockCallback mCallback;

    // whether locked orientation is landscape
    private boolean mLockedForLandscape;

    // whether orientation is locked at all
    private boolean mLocked;

    private boolean mIsLandscapeDevice;

    private OrientationListener mOrientationListener;

    public OrientationUnlockHelper(Activity activity, OrientationUnlockCallback callback) {
        mActivity = activity;
        mCallback = callback;

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        final Configuration config = activity.getResources().getConfiguration();
        int rotation = windowManager.getDefaultDisplay().getRotation();
        boolean naturalRotation = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
        boolean portraitConfig = (config.orientation == Configuration.ORIENTATION_PORTRAIT);
        // The natural orientation is landscape when rotation 0 or 180 gives a landscape
        // configuration, or rotation 90 or 270 gives portrait.
        mIsLandscapeDevice = (naturalRotation != portraitConfig);
    }

    /**
     * Locks orientation in landscape mode
     */
    public void lockLandscape() {
        lock(true);
    }

    /**
     * Locks orientation in portrait mode
     */
    public void lockPortrait() {
        lock(false);
    }

    private void lock(boolean landscapeLock) {
        mLocked = true;
        mLockedForLandscape = landscapeLock;
        if (mOrientationListener == null) {
            mOrientationListener = new OrientationListener(mActivity);
        }
        mOrientationListener.enable();
    }

    /**
     * Unlocks any locked state and disables orientation listener
     */
    public void disable() {
        unlock();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    private void unlock() {
        mLocked = false;
        mCallback.unlock();
    }

    /**
     * @return Whether orientation is locked
     */
    public boolean isLocked() {
        return mLocked;
    }

    private final class OrientationListener extends OrientationEventListener {
        public OrientationListener(Context ctx) {
            super(ctx);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN)
                return;

            // Moves the reading by 90 degrees when the locked orientation differs from the natural
            // one, so the locked position is near 0 or 180.
            if (mIsLandscapeDevice != mLockedForLandscape)
                orientation += 90;
            // Folds the angle into 0 to 180; for example 350 becomes 170 and 270 becomes 90.
            while (orientation > 180) {
                orientation -= 180;
            }
            while (orientation < 0) {
                orientation += 180;
            }
            // Stays locked while the angle is 10 to 170; within 10 degrees of the locked position,
            // for example at 5 or 175, it unlocks and stops listening.
            if (orientation >= MIN_ANGLE_DIFF_TO_UNLOCK && 180 - orientation >= MIN_ANGLE_DIFF_TO_UNLOCK)
                return;
            disable();
        }

        @Override
        public void disable() {
            super.disable();
            // Every disable, including one from inside the listener, also clears the lock and
            // notifies the callback.
            unlock();
        }
    }

    public interface OrientationUnlockCallback {
        /**
         * Calls on orientation unlock. Used for the caller to enable orientation change in
         * activity's configuration
         */
        void unlock();
    }
}
