/*
 * Coordinates a screen lock during playback, using a HomeKeyLocker together with the player
 * controller's brightness model, overlay, orientation controller and controls. Locking hands the
 * current brightness to the locker, shows a message for LONG_DELAY, forces landscape and hides the
 * controls. Unlocking shows a message, releases the locker and lifts the forced orientation, but
 * only if the locker reports it is locked. onPause releases the locker directly.
 */
package com.talnemex.viewmodel.player;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.talnemex.smartphone.R;
import com.talnemex.utils.HomeKeyLocker;
import com.talnemex.viewmodel.ContextDependentViewModel;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

public class ScreenLocker extends ContextDependentViewModel implements ContextDependentViewModel.LifecycleDependent {
    private final HomeKeyLocker mLocker = new HomeKeyLocker();
    private boolean mScreenLockerEnabled = true;
    private final PlayerController mPlayerController;

    protected ScreenLocker(@NonNull ViewModelContextDeprecated viewModelContext, PlayerController playerController) {
        super(viewModelContext);
        mPlayerController = playerController;
    }

    public void lockScreen() {
        FragmentActivity activity = getContext().getActivity();

        // The locker receives the brightness that is current at the moment of locking.
        mLocker.lock(activity, mPlayerController.getBrightnessModel().getBrightness());
        mPlayerController.getOverlay().setMessage(getString(R.string.lock), PlayerOverlay.LONG_DELAY);
        // lock orientation in landscape
        mPlayerController.getOrientationController().forceLockLandscape();
        // hide controls
        mPlayerController.getControls().hide();
    }

    /**
     * Returns true only when a lock was actually released; the message and the orientation change
     * happen only in that case.
     */
    public boolean unlock() {
        if (mLocker.isLocked()) {
            mPlayerController.getOverlay().setMessage(getString(R.string.unlock), PlayerOverlay.LONG_DELAY);
            mLocker.unlock();
            mPlayerController.getOrientationController().disableForceLock();
            return true;
        } else {
            return false;
        }
    }

    public boolean isScreenLockerEnabled() {
        return mScreenLockerEnabled;
    }

    public void setScreenLockerEnabled(boolean screenLockerEnabled) {
        mScreenLockerEnabled = screenLockerEnabled;
    }

    public boolean isLocked() {
        return mLocker.isLocked();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        // Releases only the locker: no message is shown and the forced landscape set by lockScreen
        // is not lifted on this path, unlike in unlock().
        mLocker.unlock();
    }
}
