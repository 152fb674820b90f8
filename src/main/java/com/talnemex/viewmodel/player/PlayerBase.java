/*
 * Base contract for player view models. Subclasses supply playback control, release, seeking and
 * position queries, while the base owns the shared PlayerState and the controller reference. The
 * lifecycle hooks are empty but marked CallSuper, so overrides must call up to them.
 */
package com.talnemex.viewmodel.player;

import android.databinding.Bindable;
import android.support.annotation.CallSuper;

import com.talnemex.viewmodel.ContextDependentViewModel;
import com.talnemex.viewmodel.ViewModelContextDeprecated;

public abstract class PlayerBase extends ContextDependentViewModel implements ContextDependentViewModel.LifecycleDependent {
    protected final PlayerController mPlayerController;

    protected final PlayerState mPlayerState = new PlayerState();

    public PlayerBase(ViewModelContextDeprecated context, PlayerController playerController) {
        super(context);
        mPlayerController = playerController;
    }

    public IPlayerState getState() {
        return mPlayerState;
    }

    protected int getStartPlaybackPosition() {
        // Live content starts at 0; other content starts at the timeline's last played position.
        if (mPlayerController.getContent().isLive()) {
            return 0;
        }
        return mPlayerController.getVideoTimeline().getLastPlayedPosition();
    }

    public abstract void play();
    public abstract void pause();
    public abstract void resume();

    public abstract void release();
    public abstract void releaseByUser();

    @CallSuper
    @Override
    public void onResume() {
    }

    @CallSuper
    @Override
    public void onPause() {
    }

    public abstract boolean seekTo(int time);
    public abstract boolean isRemote();
    public abstract int getCurrentPosition();
    public abstract int getDuration();
    public abstract String getContentId();
    public abstract boolean isConnected();

    /**
     * Defaults to 0 buffering and an empty player name, for players that report neither.
     */
    public int getBufferingTime() {
        return 0;
    }

    @Bindable
    public String getPlayerName(){
        return "";
    }
}
