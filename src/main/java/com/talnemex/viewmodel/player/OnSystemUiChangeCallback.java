/*
 * Maps system UI visibility changes to the player controls: hiding or showing the system bars
 * hides the controls or shows playback controls, except while related content is visible, and the
 * screen locker's state is reported as the lock flag.
 */
package com.talnemex.viewmodel.player;

import com.talnemex.baselib.app.DefaultSystemUiVisibilityChangeHandler;

final class OnSystemUiChangeCallback implements DefaultSystemUiVisibilityChangeHandler.OnSystemUiChangeCallbacks {

    private final PlayerController mPlayerController;

    OnSystemUiChangeCallback(PlayerController playerController) {
        mPlayerController = playerController;
    }

    @Override
    public void hideControls() {
        if (!mPlayerController.getControls().isRelatedContentVisible()) {
            mPlayerController.getControls().hide();
        }
    }

    @Override
    public void showControls() {
        if (!mPlayerController.getControls().isRelatedContentVisible()) {
            mPlayerController.getControls().showPlayback();
        }
    }

    @Override
    public boolean isLocked() {
        return mPlayerController.getScreenLocker().isLocked();
    }
}
