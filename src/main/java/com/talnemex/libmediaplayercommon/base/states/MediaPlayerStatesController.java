/*
 * Turns player events into boolean flags that callers query before acting: whether the stream has
 * started, completed, may be paused or can report its duration. A new source, reset, release or
 * error clears most flags, prepare and start set them again, and any buffering, info or size event
 * marks the player ready for pause.
 */
package com.talnemex.libmediaplayercommon.base.states;

public class MediaPlayerStatesController extends AbstractMediaPlayerEventsListener {

    protected boolean mIsComplete = false;
    protected boolean mIsReadyForPause = false;
    /**
     * Set only by onPrepared; isReadyForGetDuration and isPrepared both return it.
     */
    private boolean mIsGetDurationReady = false;
    protected boolean mStreamStarted = false;
    protected boolean mStreamPaused = false;

    public boolean isComplete() {
        return mIsComplete;
    }

    public boolean isReadyForPause() {
        return mIsReadyForPause;
    }

    public boolean isReadyForGetDuration() {
        return mIsGetDurationReady;
    }

    public boolean isPrepared() {
        return mIsGetDurationReady;
    }

    public boolean isStreamStarted() {
        return mStreamStarted;
    }

    public boolean streamNotStarted() {
        return !mStreamStarted;
    }

    public boolean isStreamPaused() {
        // True only when started and paused hold together, so a pause recorded before any start is
        // not reported.
        return mStreamStarted && mStreamPaused;
    }

    @Override
    public void onPrepared() {
        // Preparing clears mStreamStarted, so the stream reads as not started until the next
        // onStart.
        mStreamStarted = false;
        mIsGetDurationReady = true;
        mIsComplete = false;
    }

    @Override
    public void onPrepareAsync() {
        mStreamStarted = false;
        mStreamStarted = false;
        mIsGetDurationReady = false;
        mIsComplete = false;
    }

    @Override
    public void onStart() {
        mStreamStarted = true;
        mIsComplete = false;
        mStreamPaused = false;
    }

    @Override
    public void onPause() {
        // Does not check mStreamStarted; isStreamPaused combines the two.
        mStreamPaused = true;
    }

    @Override
    public void onSetDataSource(String path, int seekPosition) {
        mIsComplete = false;
        mIsReadyForPause = false;
        mStreamStarted = false;
        mIsGetDurationReady = false;
    }

    @Override
    public void onCompletion() {
        // Leaves mStreamStarted true, so a completed stream still reads as started until a reset,
        // new source, release or error.
        mIsComplete = true;
    }

    @Override
    public void onBufferingUpdate(int percent) {
        mIsReadyForPause = true;
    }

    @Override
    public void onInfo(int what, int extra) {
        // Any info code, whatever its value, marks the player ready for pause.
        mIsReadyForPause = true;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        mIsReadyForPause = true;
    }

    @Override
    public void onReset() {
        mStreamStarted = false;
        mIsReadyForPause = false;
        mIsGetDurationReady = false;
        mIsComplete = false;
    }

    @Override
    public void onStop() {
        // Clears only the pause readiness; the started and complete flags stay as they were.
        mIsReadyForPause = false;
    }

    @Override
    public void onRelease() {
        mStreamStarted = false;
        mIsReadyForPause = false;
        mIsGetDurationReady = false;
        mIsComplete = false;
    }

    /**
     * mStreamPaused is left unchanged here; isStreamPaused reads it only once started again.
     */
    @Override
    public void onError(int what, int extra) {
        mStreamStarted = false;
        mIsReadyForPause = false;
        mIsGetDurationReady = false;
        mIsComplete = false;
    }
}
