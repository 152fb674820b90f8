/*
 * Turns media player lifecycle callbacks into a stream of coarse playback states held in a
 * BehaviorSubject. Each override pushes one PlayerState: attach, reset, stop, release, completion
 * and error fall back to IDLE, both prepare variants map to INITIALIZATION, and buffering info
 * codes switch between BUFFERING and PLAYING. Subclasses must call super, as CallSuper marks, or
 * the subject stops following the player.
 */
package com.talnemex.player.analytics.v2.internal

import androidx.annotation.CallSuper

import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer
import com.talnemex.libmediaplayercommon.base.player.TalneMexMediaPlayer
import com.talnemex.libmediaplayercommon.base.states.AbstractMediaPlayerEventsListener

import rx.subjects.BehaviorSubject

open class MediaPlayerStateListener : AbstractMediaPlayerEventsListener() {

    enum class PlayerState {
        /** Stopping/idle */
        IDLE,

        /** Preparing/Initializing */
        INITIALIZATION,

        /** Playing */
        PLAYING,

        /** Paused */
        PAUSED,

        /** Buffering */
        BUFFERING;
    }

    /**
     * Starts at IDLE, and a BehaviorSubject replays the latest state to each new subscriber, so
     * late observers still get the current state.
     */
    val playerState = BehaviorSubject.create(PlayerState.IDLE)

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
        // Other info codes leave the state unchanged, and buffering end always reports PLAYING,
        // whatever the state was before buffering began.
        when (what) {
            // buffering start
            TalneMexMediaPlayer.MEDIA_INFO_BUFFERING_START -> playerState.onNext(PlayerState.BUFFERING)
            // buffering end
            TalneMexMediaPlayer.MEDIA_INFO_BUFFERING_END -> playerState.onNext(PlayerState.PLAYING)
        }
    }
}
