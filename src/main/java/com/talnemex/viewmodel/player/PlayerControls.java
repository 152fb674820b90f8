/*
 * Decides which player overlay is visible (hidden, playback controls, related list or sleep
 * timer), along with the maximized, fullscreen and next-episode prompt flags, for data binding.
 * State changes go through setState, which forces playback controls while a remote player is
 * active (except for the related list), notifies bindings and reschedules auto-hide. postHide
 * schedules hideByTimeout after HIDE_CONTROLS_DELAY when local playback is running with controls
 * visible, and the timeout hides them unless lockControlsHide was called. The class listens to
 * PlayerController and its state to rebind and reschedule hiding.
 */
package com.talnemex.viewmodel.player;

import android.databinding.Bindable;
import android.databinding.Observable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.talnemex.smartphone.BR;
import com.talnemex.smartphone.R;
import com.talnemex.viewmodel.BaseViewModel;

public class PlayerControls extends BaseViewModel {
    /**
     * mControlState holds exactly one of these values, and every check compares with ==.
     */
    public static final int CONTROL_HIDDEN = 0;
    public static final int CONTROL_PLAYBACK = 1;
    public static final int CONTROL_RELATED_LIST = 2;
    public static final int CONTROL_SLEEP_TIMER = 4;

    /**
     * This Handler is bound to the looper of the thread that constructs this object, and the hide
     * runnable runs there.
     */
    private final Handler mHandler = new Handler();

    /**
     * Handler.postDelayed takes milliseconds, so 10 * 1000 is a ten-second auto-hide.
     */
    private static final int HIDE_CONTROLS_DELAY = 10 * 1000;

    private int mControlState = CONTROL_PLAYBACK;

    private boolean mIsMaximized = true; // by default player occupies whole screen
    private boolean mIsFullscreen;
    private boolean mMinimizable = true; // by default can be minimized
    // blocks automatic hide of the controls
    private boolean mControlsLocked;

    private boolean mIsNextEpisodePromptVisible;

    private final PlayerController mPlayerController;

    public PlayerControls(PlayerController controlsContainer) {
        mPlayerController = controlsContainer;

        final Observable.OnPropertyChangedCallback updateCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                notifyChange();
            }
        };

        // Update when controller changes somehow(playback state etc.)
        mPlayerController.addOnPropertyChangedCallback(updateCallback);

        // A playback state change re-evaluates auto-hide, so the timer starts when playback begins
        // and is cancelled otherwise.
        mPlayerController.getState().addOnPropertyChangedCallback(
                new Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(Observable sender, int propertyId) {
                        postHide();
                        notifyChange();
                    }
                });
    }

    public void setMinimizable(boolean minimizable) {
        mMinimizable = minimizable;
    }

    public void setNextEpisodePromptVisible(boolean visible) {
        if (mIsNextEpisodePromptVisible != visible) {
            mIsNextEpisodePromptVisible = visible;
            notifyPropertyChanged(BR.nextEpisodePromptVisible);
        }
    }

    @Bindable
    public boolean getNextEpisodePromptVisible() {
        return mIsNextEpisodePromptVisible;
    }

    public boolean isMinimizable() {
        return mMinimizable;
    }

    @Bindable
    public boolean isMaximized() {
        return mIsMaximized;
    }

    public void setMaximized(boolean maximized) {
        if (mIsMaximized != maximized) {
            mIsMaximized = maximized;
            notifyChange();
            notifyPropertyChanged(BR.maximized);
        }
    }

    @Bindable
    public boolean isFullscreen() {
        return mIsFullscreen;
    }

    /**
     * Entering fullscreen hides the controls, and leaving it shows the playback controls.
     */
    public void setFullscreen(boolean fullscreen) {
        if (mIsFullscreen != fullscreen) {
            mIsFullscreen = fullscreen;
            if (fullscreen) {
                hide();
            } else {
                showPlayback();
            }
            notifyPropertyChanged(BR.fullscreen);
        }
    }

    private final View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Key code 20 is KeyEvent.KEYCODE_DPAD_DOWN; only its press toggles the controls, and
            // other keys pass through.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == 20) {
                toggleControlsVisibility();
                return true;
            } else {
                return false;
            }
        }
    };

    @Bindable
    public View.OnKeyListener getOnKeyListener() {
        return mOnKeyListener;
    }

    @Bindable
    public boolean isToolbarControlsVisible() {
        // The toolbar is always shown while the controller is idle, even when the screen is locked
        // or an ad is showing. Otherwise it needs a non-hidden state, an unlocked screen, a
        // maximized player and no ad.
        return mPlayerController.getState().isIdle() || (mControlState != CONTROL_HIDDEN &&
                !mPlayerController.getScreenLocker().isLocked()
                && isMaximized()
                && !mPlayerController.getAdvertisementController().isShowing());
    }

    @Bindable
    public boolean isSleepTimerControlsVisible() {
        return mControlState == CONTROL_SLEEP_TIMER;
    }

    public void setSleepTimerVisible(final boolean visible) {
        setState(visible ? CONTROL_SLEEP_TIMER : CONTROL_HIDDEN);
    }

    @Bindable
    public boolean isPlaybackControlsVisible() {
        // With a remote player, every state except the related list counts as visible, which
        // matches setState forcing playback there.
        return (mControlState == CONTROL_PLAYBACK
                || mControlState == CONTROL_SLEEP_TIMER
                || (mPlayerController.getActivePlayer().isRemote() && mControlState != CONTROL_RELATED_LIST))
                && !mPlayerController.getAdvertisementController().isShowing()
                && !mPlayerController.getScreenLocker().isLocked()
                && isMaximized();
    }

    @Bindable
    public boolean isRelatedContentVisible() {
        return mControlState == CONTROL_RELATED_LIST;
    }

    public void lockControlsHide() {
        mControlsLocked = true;
    }

    public void unlockControlsHide() {
        mControlsLocked = false;
    }

    public void toggleSleepTimerVisibility() {
        setSleepTimerVisible(!isSleepTimerControlsVisible());
    }

    public void toggleControlsVisibility() {
        // On a locked screen, an unlock hint is shown instead of toggling.
        if (mPlayerController.getScreenLocker().isLocked()) {
            mPlayerController.getOverlay().setMessage(getString(R.string.unlock_message), 2000);
        } else {
            // hide next episode prompt while playback controls are hidden
            if (!isPlaybackControlsVisible() && getNextEpisodePromptVisible()) {
                setNextEpisodePromptVisible(false);
            }
            // Playback is shown only when the toolbar and the related list are both hidden;
            // otherwise everything is hidden. For example, toggling while the related list is open
            // hides it.
            setState(!isToolbarControlsVisible()
                    && !isRelatedContentVisible()
                    ? CONTROL_PLAYBACK
                    : CONTROL_HIDDEN);
        }
    }

    public void toggleRelatedVisibility() {
        setRelatedContentVisible(!isRelatedContentVisible());
    }

    public void showPlayback() {
        setState(CONTROL_PLAYBACK);
    }

    public void setRelatedContentVisible(boolean value) {
        // Closing the related list returns to playback controls rather than hiding them.
        setState(value ? CONTROL_RELATED_LIST : CONTROL_PLAYBACK);
    }

    void hide() {
        setState(CONTROL_HIDDEN);
    }

    void setState(int state) {
        // With a remote player active, any state except the related list becomes PLAYBACK; for
        // example, hide() during casting leaves the controls shown.
        mControlState = (mPlayerController.getActivePlayer().isRemote() && state != CONTROL_RELATED_LIST) ?
                CONTROL_PLAYBACK :
                state;
        notifyChange();
        postHide();
    }

    void postHide() {
        // Any pending hide is removed first, so at most one is queued and each change restarts the
        // ten-second countdown.
        mHandler.removeCallbacks(mHideControls);
        if (!mPlayerController.getState().isIdle()
                && !mPlayerController.getActivePlayer().isRemote()
                && mPlayerController.getState().isPlaying()
                && isPlaybackControlsVisible()) {
            mHandler.postDelayed(mHideControls, HIDE_CONTROLS_DELAY);
        }
    }

    private void hideByTimeout() {
        mHandler.removeCallbacks(mHideControls);
        // The conditions are checked again when the timer fires because the state may have changed
        // during the delay. This check also honours mControlsLocked, which postHide does not.
        if (!mPlayerController.getActivePlayer().isRemote()
                && mPlayerController.getState().isPlaying()
                && isPlaybackControlsVisible()
                && !mControlsLocked) {
            setState(CONTROL_HIDDEN);
        }
    }

    private final Runnable mHideControls = new Runnable() {
        @Override
        public void run() {
            hideByTimeout();
        }
    };
}
