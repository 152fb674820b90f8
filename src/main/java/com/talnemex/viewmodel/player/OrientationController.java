/*
 * Sets the activity's requested orientation from the player state, the controls' maximized flag
 * and the system auto-rotate setting. The orientation seen at the first resume is kept as the
 * default. resetOrientation returns to that default when playback is idle or the player is not
 * maximized, and switches to the user's orientation when playing maximized with auto-rotate on. A
 * force lock or the helper's temporary portrait/landscape lock blocks resetOrientation until
 * released. The helper's unlock callback and idle transitions restore the orientation after a
 * one-second delay.
 */
package com.talnemex.viewmodel.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.databinding.Observable;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.talnemex.smartphone.BR;
import com.talnemex.utils.OrientationUnlockHelper;
import com.talnemex.viewmodel.ContextDependentViewModel;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

public class OrientationController extends ContextDependentViewModel implements ContextDependentViewModel.LifecycleDependent {
    /**
     * Delay in milliseconds before restoring the orientation after an unlock or an idle
     * transition.
     */
    private static final int ORIENTATION_RESTORE_DELAY = 1000;

    private final PlayerController mPlayerController;
    /**
     * The value -1 means not yet captured; resetOrientation does nothing until onResume records a
     * value.
     */
    private int mDefaultOrientation = -1;
    private OrientationUnlockHelper mOrientationUnlockHelper;
    private boolean mForceLock;
    private boolean mForceRotationEnabled = true;

    // Restores the orientation with a delay once the helper releases its temporary lock
    private final OrientationUnlockHelper.OrientationUnlockCallback mOrientationUnlockCallback = new OrientationUnlockHelper.OrientationUnlockCallback() {
        @Override
        public void unlock() {
            // With auto-rotate off nothing is restored here, and the activity keeps the
            // orientation the last lock set.
            if (isAutorotateEnabled()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetOrientation();
                    }
                }, ORIENTATION_RESTORE_DELAY);
            }
        }
    };
    /**
     * Bound to the constructing thread's looper; delayed restores run on that thread.
     */
    private final Handler mHandler = new Handler();


    public OrientationController(@NonNull ViewModelContextDeprecated context, PlayerController playerController) {
        super(context);
        mPlayerController = playerController;
        // A change to any state property goes through onPlayerStateChanged, while on the controls
        // only a maximized change resets the orientation.
        mPlayerController.getState().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                onPlayerStateChanged();
            }
        });
        mPlayerController.getControls().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int propertyId) {
                if (BR.maximized == propertyId) {
                    resetOrientation();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Only the first resume that has an activity records the default, so orientations set by
        // this class later are not taken as the default.
        if (mDefaultOrientation == -1) {
            final Activity activity = getContext().getActivity();
            if (activity != null) {
                mDefaultOrientation = activity.getRequestedOrientation();
            }
        }
        resetOrientation();
    }

    public void setForceRotationEnabled(boolean forceRotationEnabled) {
        mForceRotationEnabled = forceRotationEnabled;
    }

    public boolean isForceRotationEnabled() {
        return mForceRotationEnabled;
    }

    @Override
    public void onPause() {
        // Pausing drops the temporary lock; a force lock stays in place.
        disableTemporaryLock();
    }

    public void lockPortrait() {
        final Activity activity = getContext().getActivity();
        if (activity == null) return;
        getOrientationHelper().lockPortrait();
        // Portrait follows the sensor only when auto-rotate is on; otherwise the user's
        // orientation setting is used.
        if (isAutorotateEnabled()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    public void lockLandscape() {
        final Activity activity = getContext().getActivity();
        if (activity == null) return;
        getOrientationHelper().lockLandscape();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public void forceLockLandscape() {
        // Clears any temporary lock first so that only the force lock governs the orientation.
        disableTemporaryLock();
        final Activity activity = getContext().getActivity();
        if (activity == null) return;
        mForceLock = true;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public void disableForceLock() {
        // Does nothing without a force lock. Otherwise it also disables the helper and restores
        // the orientation.
        if (mForceLock) {
            mForceLock = false;
            if (mOrientationUnlockHelper != null) {
                mOrientationUnlockHelper.disable();
            }
            resetOrientation();
        }
    }

    private void disableTemporaryLock() {
        if (mOrientationUnlockHelper != null) {
            mOrientationUnlockHelper.disable();
        }
    }

    private void onPlayerStateChanged() {
        // Becoming idle restores the orientation after ORIENTATION_RESTORE_DELAY; every other
        // state restores it at once.
        if (mPlayerController.getState().isIdle()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetOrientation();
                }
            }, ORIENTATION_RESTORE_DELAY);
        } else {
            resetOrientation();
        }
    }

    private void resetOrientation() {
        final Activity activity = getContext().getActivity();
        if (null == activity) {
            return;
        }
        // A force lock or a held helper lock leaves the orientation untouched.
        if (mPlayerController == null ||
                mForceLock ||
                (mOrientationUnlockHelper != null && mOrientationUnlockHelper.isLocked())) {
            return;
        }
        if (mDefaultOrientation == -1) {
            return;
        }
        // fullscreen && playing -> reset orientation
        // fullscreen && idle -> reset default orientation
        // not fullscreen && idle -> reset default orientation
        if (!mPlayerController.getState().isIdle() &&
                mPlayerController.getControls().isMaximized()) {
            // With auto-rotate off, playing maximized keeps the current orientation.
            if (isAutorotateEnabled()) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        } else {
            activity.setRequestedOrientation(mDefaultOrientation);
        }
    }

    private OrientationUnlockHelper getOrientationHelper() {
        // Created lazily on the first portrait or landscape lock; disableTemporaryLock and
        // resetOrientation treat a null helper as no lock.
        if (mOrientationUnlockHelper == null) {
            final FragmentActivity activity = getContext().getActivity();
            mOrientationUnlockHelper = new OrientationUnlockHelper(activity, mOrientationUnlockCallback);
        }
        return mOrientationUnlockHelper;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private boolean isAutorotateEnabled() {
        final Activity activity = getContext().getActivity();
        // Reads the system accelerometer-rotation setting: 1 means on, and a missing value counts
        // as off (0). Without an activity it reports false.
        return activity != null && Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }
}
