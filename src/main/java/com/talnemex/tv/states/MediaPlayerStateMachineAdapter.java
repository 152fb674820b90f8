/*
 * Turns player event callbacks into a numbered state machine and reports each move to a listener
 * as a from/to pair. Attach, buffering, info, seek and size events change nothing, while every
 * other callback sets a fixed state code. Subclasses add behavior by overriding callbacks or
 * dispatchStateChange.
 */
package com.talnemex.tv.states;

import com.talnemex.libmediaplayercommon.base.states.IMediaPlayerStateChangeListener;
import com.talnemex.tv.player.IMediaPlayer;

public class MediaPlayerStateMachineAdapter implements IMediaPlayerEventsListener{

    /**
     * Starts at 0 (idle), so the first reported change is always from idle.
     */
    private int mCurrentState = 0; // idle
    private final IMediaPlayerStateChangeListener mListener;

    public MediaPlayerStateMachineAdapter(IMediaPlayerStateChangeListener listener){
        mListener = listener;
    }

    @Override
    public void onAttachMediaPlayer(IMediaPlayer mp) {//do nothing
    }

    @Override
    public void onBufferingUpdate(int percent) {//do nothing
    }

    @Override
    public void onReset() {
        dispatchStateChange(0); // idle
    }

    @Override
    public void onSetDataSource(String type, int subtype) {
        dispatchStateChange(1); // initialized
    }

    @Override
    public void onPrepareAsync() {
        dispatchStateChange(2); // preparing
    }

    @Override
    public void onPrepareSync() {
        // Synchronous preparation and the prepared event both map to 3, so a prepareSync followed
        // by onPrepared reports 3 to 3.
        dispatchStateChange(3); // prepared
    }

    @Override
    public void onPrepared() {
        dispatchStateChange(3); // prepared
    }

    @Override
    public void onStart() {
        dispatchStateChange(4); // started
    }

    @Override
    public void onStop() {
        dispatchStateChange(5); // stopped
    }

    @Override
    public void onPause() {
        dispatchStateChange(6); // paused
    }

    @Override
    public void onCompletion() {
        dispatchStateChange(7); // playback completed
    }

    @Override
    public void onRelease() {
        dispatchStateChange(8); // end
    }

    @Override
    public void onError(int what, int extra) {
        dispatchStateChange(9); // error
    }

    @Override
    public void onInfo(int what, int extra) {
        // do nothing.
    }

    @Override
    public void onSeekComplete() {
        // do nothing.
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // do nothing.
    }

    /**
     * Stores the new state before notifying, and notifies even when the state has not changed. The
     * listener must be non-null unless a subclass overrides this method.
     */
    protected void dispatchStateChange(int newState){
        final int currentState = mCurrentState;
        mCurrentState = newState;
        mListener.onMediaPlayerStateChanged(currentState, newState);
    }
}
