/*
 * Turns media player lifecycle callbacks into a PlayerState stream held in a BehaviorSubject, so
 * each subscriber gets the latest state first and then every change. Attach, reset, stop, release,
 * completion and error all return to IDLE. Prepare moves to INITIALIZATION, start to PLAYING and
 * pause to PAUSED, while prepared and buffering info move to BUFFERING. Subclasses overriding the
 * @CallSuper methods must call super, or the subject stops tracking those events.
 */
package com.talnemex.utils

import android.support.annotation.CallSuper

import com.talnemex.tv.player.IMediaPlayer
import com.talnemex.tv.player.TalneMexMediaPlayer
import com.talnemex.tv.states.IMediaPlayerEventsListener

import rx.subjects.BehaviorSubject

/**
 * Listener of media player state changes.
 */
open class MediaPlayerStateListener : IMediaPlayerEventsListener {
    enum class PlayerState {
        IDLE,
        INITIALIZATION,
        PLAYING,
        PAUSED,
        BUFFERING
    }

    //Initial state is IDLE, it means that player not playing anything.
    val playerState = BehaviorSubject.create<PlayerState>(PlayerState.IDLE)

    @CallSuper
    override fun onAttachMediaPlayer(player: IMediaPlayer?) {
        playerState.onNext(PlayerState.IDLE)
    }

    @CallSuper
    override fun onReset() {
        playerState.onNext(PlayerState.IDLE)
    }

    @CallSuper
    override fun onPrepareAsync() {
        playerState.onNext(PlayerState.INITIALIZATION)
    }

    @CallSuper
    override fun onPrepareSync() {
        playerState.onNext(PlayerState.INITIALIZATION)
    }

    @CallSuper
    override fun onStart() {
        playerState.onNext(PlayerState.PLAYING)
    }

    @CallSuper
    override fun onStop() {
        playerState.onNext(PlayerState.IDLE)
    }

    @CallSuper
    override fun onPause() {
        playerState.onNext(PlayerState.PAUSED)
    }

    @CallSuper
    override fun onRelease() {
        playerState.onNext(PlayerState.IDLE)
    }

    @CallSuper
    override fun onCompletion() {
        playerState.onNext(PlayerState.IDLE)
    }

    @CallSuper
    override fun onError(what: Int, extra: Int) {
        playerState.onNext(PlayerState.IDLE)
    }

    @CallSuper
    override fun onInfo(what: Int, extra: Int) {
        // Buffering info: a non-negative extra means buffering, a negative one means playback resumed
        if (what == TalneMexMediaPlayer.MEDIA_INFO_BUFFERING) {
            // For example, extra 0 or 35 emits BUFFERING and extra -1 emits PLAYING. Info codes
            // other than MEDIA_INFO_BUFFERING change nothing.
            if (extra >= 0) {
                playerState.onNext(PlayerState.BUFFERING)
            } else {
                playerState.onNext(PlayerState.PLAYING)
            }
        }
    }

    @CallSuper
    override fun onPrepared() {
        // Prepared is reported as BUFFERING, not PLAYING. PLAYING comes only from onStart or a
        // negative buffering extra.
        playerState.onNext(PlayerState.BUFFERING)
    }

    override fun onBufferingUpdate(percent: Int) {

    }

    override fun onSetDataSource(path: String?, seekTo: Int) {

    }

    override fun onSeekComplete() {

    }

    override fun onVideoSizeChanged(width: Int, height: Int) {

    }

}
