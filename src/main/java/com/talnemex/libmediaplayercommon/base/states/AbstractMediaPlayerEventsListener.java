/*
 * Gives every callback of the events listener interface an empty body, so a subclass overrides
 * only the events it reacts to. The state machine adapter and the states controller both build on
 * it, and any callback they leave alone falls through to these no-ops.
 */
package com.talnemex.libmediaplayercommon.base.states;

import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer;

/**
 * Not abstract, so it can also be used directly as a listener that ignores every event.
 */
public class AbstractMediaPlayerEventsListener implements IMediaPlayerEventsListener {

    @Override
    public void onAttachMediaPlayer(IMediaPlayer mediaPlayer) {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onSeekComplete() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onSetDataSource(String path, int seekPosition) {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onPrepareAsync() {

    }

    @Override
    public void onPrepareSync() {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onError(int what, int extra) {

    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onSeek(int position) {

    }
}
