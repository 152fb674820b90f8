/*
 * Keeps boolean flags about the current stream, updates them as player events arrive, and exposes
 * them through query methods. A new data source, reset, release or error clears the flags, and
 * prepare, start, pause and completion set them. Buffering, info and video-size events mark the
 * player as ready for pause. Subclasses can read the protected flags directly.
 */
package com.talnemex.tv.states;

public class MediaPlayerStatesController extends AbstractMediaPlayerEventsListener {

    protected boolean mIsComplete = false;
    /**
     * Set by any buffering, info or video-size event, and cleared on a new source, reset, stop,
     * release or error.
     */
    protected boolean mIsReadyForPause = false;
    /**
     * Shared by isReadyForGetDuration and isPrepared, so both always return the same value.
     */
    private boolean mIsGetDurationReady = false;//prepared
    protected boolean mStreamStarted = false;
    /**
     * Cleared only by onStart, so a value left from before a reset can remain set.
     */
    protected boolean mStreamPaused = false;

    @Override
    public void onPrepared() {
        // A freshly prepared stream counts as not yet started, but duration queries are now
        // allowed.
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
        mStreamPaused = true;
    }

    @Override
    public void onSetDataSource(String type, int subtype) {
        mIsComplete = false;
        mIsReadyForPause = false;
        mStreamStarted = false;
        mIsGetDurationReady = false;
    }

    @Override
    public void onCompletion() {
        mIsComplete = true;
    }

    @Override
    public void onBufferingUpdate(int percent) {
        mIsReadyForPause = true;
    }

    @Override
    public void onInfo(int what, int extra) {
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
        mIsReadyForPause = false;
    }

    @Override
    public void onRelease() {
        mStreamStarted = false;
        mIsReadyForPause = false;
        mIsGetDurationReady = false;
        mIsComplete = false;
    }

    @Override
    public void onError(int what, int extra) {
        mStreamStarted = false;
        mIsReadyForPause = false;
        mIsGetDurationReady = false;
        mIsComplete = false;
    }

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

    /**
     * Retrieves current stream status.
     * @return true if stream play started. false if stream play not started.
     */
    public boolean isStreamStarted() {
        return mStreamStarted;
    }

    /**
     * Retrieves current stream status.
     * @return true if stream play not started. false if stream play started.
     */
    public boolean streamNotStarted() {
        return !mStreamStarted;
    }

    /**
     * A pause counts only while the stream is started: after a pause followed by a reset, started
     * is false, so this returns false even though mStreamPaused is still true.
     */
    public boolean isStreamPaused(){
        return mStreamStarted && mStreamPaused;
    }
}
