/*
 * Tracks the player lifecycle as one of four integer states plus a separate buffering flag,
 * exposed as @Bindable booleans. Every setter calls notifyChange, so all bound properties are
 * re-read at once. Setting any state clears buffering, so setBuffering has to follow the state it
 * qualifies.
 */
package com.talnemex.viewmodel.player;

import android.databinding.Bindable;

import com.talnemex.utils.LogTv;
import com.talnemex.viewmodel.BaseViewModel;

public class PlayerState extends BaseViewModel implements IPlayerState {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;

    protected int mState = STATE_IDLE;
    protected boolean mBuffering = false;

    @Override
    @Bindable
    public boolean isIdle() {
        return mState == STATE_IDLE;
    }

    @Override
    @Bindable
    public boolean isPreparing() {
        return mState == STATE_PREPARING;
    }

    @Override
    @Bindable
    public boolean isPrepared() {
        // Prepared covers both playing and paused; idle and preparing both report false.
        return mState == STATE_PLAYING || mState == STATE_PAUSED;
    }

    @Override
    @Bindable
    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    @Override
    @Bindable
    public boolean isPaused() {
        return mState == STATE_PAUSED;
    }

    @Override
    @Bindable
    public boolean isBuffering() {
        return mBuffering;
    }

    public void setIdle() {
        setState(STATE_IDLE);
    }

    public void setPlaying() {
        setState(STATE_PLAYING);
    }

    public void setPaused() {
        setState(STATE_PAUSED);
    }

    public void setPreparing() {
        setState(STATE_PREPARING);
    }

    public void setBuffering() {
        mBuffering = true;
        notifyChange();
    }

    /**
     * Accepts any int; a value outside 0 to 3 makes every state getter above return false.
     */
    public void setState(int state) {
        LogTv.d(this, "Set player state ", state);
        mBuffering = false;
        mState = state;
        notifyChange();
    }
}
