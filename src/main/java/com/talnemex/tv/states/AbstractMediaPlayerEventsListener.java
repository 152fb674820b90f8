/*
 * Gives every IMediaPlayerEventsListener callback an empty body, so a subclass overrides only the
 * events it needs and ignores the rest. No method does any work or keeps state, which lets
 * MediaPlayerStatesController extend this class and track its flags in just the callbacks it cares
 * about.
 */
package com.talnemex.tv.states;

import com.talnemex.tv.player.IMediaPlayer;

public class AbstractMediaPlayerEventsListener implements IMediaPlayerEventsListener {

    @Override
    public void onAttachMediaPlayer(IMediaPlayer mp) {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onError(int what, int extra) {
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onPrepareAsync() {
    }

    @Override
    public void onPrepareSync() {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onSetDataSource(String type, int subtype) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

}
