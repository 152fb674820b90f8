package com.talnemex.tv.states;

import com.talnemex.tv.player.IMediaPlayer;

/**
 * Receives the lifecycle events of a player; onAttachMediaPlayer hands over the player that later
 * events refer to.
 */
public interface IMediaPlayerEventsListener {

    /**
     * Comes before the other events for that player.
     */
    void onAttachMediaPlayer(IMediaPlayer mp);

    void onBufferingUpdate(int percent);

    void onCompletion();

    /**
     * Both codes are passed on as the player gives them; this interface gives them no meaning.
     */
    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onPause();

    void onPrepareAsync();

    void onPrepareSync();

    void onPrepared();

    void onRelease();

    void onReset();

    void onSeekComplete();

    /**
     * subtype is the player's second argument for this source (a seek position or a stream type).
     */
    void onSetDataSource(String source, int subtype);

    void onStart();

    void onStop();

    void onVideoSizeChanged(int width, int height);
}
