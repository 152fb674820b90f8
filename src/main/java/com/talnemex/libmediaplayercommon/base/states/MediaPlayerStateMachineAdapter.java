/*
 * Turns lifecycle events into state codes and reports every transition, with the previous and new
 * state, to the one listener given at construction. The current state starts at IDLE and lives
 * only here. Attach, seek, buffering, info and size events are not overridden, so they leave the
 * state alone.
 */
package com.talnemex.libmediaplayercommon.base.states;

public class MediaPlayerStateMachineAdapter extends AbstractMediaPlayerEventsListener {

    private final IMediaPlayerStateChangeListener mListener;
    private int mCurrentState = IMediaPlayerStateChangeListener.IDLE;

    public MediaPlayerStateMachineAdapter(IMediaPlayerStateChangeListener stateChangeListener) {
        mListener = stateChangeListener;
    }

    @Override
    public void onReset() {
        dispatchStateChange(IMediaPlayerStateChangeListener.IDLE);
    }

    @Override
    public void onSetDataSource(String path, int seekPosition) {
        // Moves to INITIALIZED whatever the path and seek position are.
        dispatchStateChange(IMediaPlayerStateChangeListener.INITIALIZED);
    }

    @Override
    public void onPrepareAsync() {
        dispatchStateChange(IMediaPlayerStateChangeListener.PREPARING);
    }

    @Override
    public void onPrepareSync() {
        // A synchronous prepare goes straight to PREPARED without passing through PREPARING.
        dispatchStateChange(IMediaPlayerStateChangeListener.PREPARED);
    }

    @Override
    public void onPrepared() {
        dispatchStateChange(IMediaPlayerStateChangeListener.PREPARED);
    }

    @Override
    public void onStart() {
        dispatchStateChange(IMediaPlayerStateChangeListener.STARTED);
    }

    @Override
    public void onStop() {
        dispatchStateChange(IMediaPlayerStateChangeListener.STOPPED);
    }

    @Override
    public void onPause() {
        dispatchStateChange(IMediaPlayerStateChangeListener.PAUSED);
    }

    @Override
    public void onCompletion() {
        dispatchStateChange(IMediaPlayerStateChangeListener.PLAYBACK_COMPLETED);
    }

    @Override
    public void onRelease() {
        dispatchStateChange(IMediaPlayerStateChangeListener.END);
    }

    @Override
    public void onError(int what, int extra) {
        dispatchStateChange(IMediaPlayerStateChangeListener.ERROR);
    }

    /**
     * Reports even when the new state equals the current one, so a synchronous prepare followed by
     * onPrepared gives PREPARED to PREPARED. The field is updated before the listener runs, so it
     * has already advanced if the listener throws.
     */
    protected void dispatchStateChange(int newState) {
        final int precState = mCurrentState;
        mCurrentState = newState;
        mListener.onMediaPlayerStateChanged(precState, newState);
    }
}
