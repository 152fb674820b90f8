/*
 * Declares the callbacks through which a player reports lifecycle steps, buffering, size changes,
 * info and errors, plus onAttachMediaPlayer, which hands the listener the player it observes.
 */
package com.talnemex.libmediaplayercommon.base.states;

import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer;

public interface IMediaPlayerEventsListener {

    void onAttachMediaPlayer(IMediaPlayer mediaPlayer);

    void onCompletion();

    void onSeekComplete();

    void onReset();

    void onStart();

    void onPause();

    void onStop();

    void onBufferingUpdate(int percent);

    void onSetDataSource(String path, int seekPosition);

    void onPrepared();

    void onPrepareAsync();

    void onPrepareSync();

    void onVideoSizeChanged(int width, int height);

    /**
     * what and extra arrive as raw integer codes; the events logger turns known what values into
     * labels.
     */
    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onRelease();

    void onSeek(int seekPosition);
}
