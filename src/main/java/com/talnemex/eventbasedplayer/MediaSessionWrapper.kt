/*
 * Bridges an EventBasedPlayer to an Android media session. The init block creates and activates a
 * session under the application context. A subclass then pushes player status and progress through
 * updateSessionForState, which publishes them as a PlaybackStateCompat. Transport commands from
 * the system arrive on the inner callback and go to the constructor's lambdas, except seeking,
 * which goes straight to the player. After release the session field is null, so later session
 * calls are skipped.
 */
package com.talnemex.eventbasedplayer

import android.graphics.Bitmap
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import com.talnemex.eventbasedplayer.state.PlaybackStatus
import com.talnemex.eventbasedplayer.state.PlayerProgress
import com.talnemex.baselib.app.ApplicationBase
import com.talnemex.libmediaplayercommon.base.player.utils.setMetadata
import com.talnemex.utils.Log

/**
 * MediaSessionCallback is the only caller of these lambdas, one per transport command.
 */
open class MediaSessionWrapper(
    private val player: EventBasedPlayer,
    private val skipToNext: () -> Unit,
    private val skipToPrevious: () -> Unit,
    private val playIfAllowed: () -> Unit,
    private val pauseIfAllowed: () -> Unit,
    private val close: () -> Unit
) {
    /**
     * Non-null from init until release, and every use is a safe call.
     */
    private var mediaSession: MediaSessionCompat?

    init {
        val context = ApplicationBase.getInstance().applicationContext
        mediaSession = MediaSessionCompat(context, context.packageName).apply {
            // These flags let media-button and transport-control commands reach
            // MediaSessionCallback.
            setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
            setCallback(createMediaSessionCallback())
            setActive(true)
            setRatingType(RatingCompat.RATING_NONE)
        }
    }

    fun setMetadata(
        id: String,
        title: String,
        subtitle: String? = null,
        image: Bitmap? = null,
        duration: Long? = null,
        authors: String? = null,
        trackNumber: Long = 1,
        numberTracks: Long = 1
    ) {
        mediaSession?.setMetadata(
            id,
            title,
            subtitle,
            image,
            duration,
            authors,
            trackNumber,
            numberTracks
        )
    }

    /**
     * Called by the owner when it discards the wrapper; the session is unregistered from the system.
     */
    fun release() {
        // The session is deactivated before release, then nulled so later setMetadata or state
        // updates do nothing.
        mediaSession?.run {
            isActive = false
            release()
        }
        mediaSession = null
    }

    protected fun updateSessionForState(status: PlaybackStatus, progress: PlayerProgress?) {
        val mediaState = getSessionState(status)
        val playbackStateBuilder = PlaybackStateCompat.Builder()
            .setActions(getAvailableActions(mediaState))
        // Only PAUSED reports speed 0; ERROR and NONE report 1 just like PLAYING.
        val stateSpeed = if (mediaState == PlaybackStateCompat.STATE_PAUSED) 0f else 1f
        playbackStateBuilder.setState(
            mediaState,
            getPlaybackPosition(progress).toLong(),
            stateSpeed
        )
        // IDLE or LOADING map to STATE_NONE and deactivate the session. Any other status
        // reactivates it, even after onStop cleared it.
        mediaSession?.isActive = mediaState != PlaybackStateCompat.STATE_NONE
        mediaSession?.setPlaybackState(playbackStateBuilder.build())
    }

    /**
     * Vod passes its position through. Timeshift passes the negated offset, so an offset of 5000
     * becomes -5000. Null yields -1, the value PlaybackStateCompat uses for an unknown position.
     */
    private fun getPlaybackPosition(progress: PlayerProgress?) = when (progress) {
        is PlayerProgress.Vod -> progress.positionMs.toInt()
        is PlayerProgress.Timeshift -> -progress.offset.toInt()
        else -> -1
    }

    /**
     * IDLE and LOADING fall into else and become STATE_NONE.
     */
    private fun getSessionState(state: PlaybackStatus) = when (state) {
        PlaybackStatus.ERROR -> PlaybackStateCompat.STATE_ERROR
        PlaybackStatus.PLAYING -> PlaybackStateCompat.STATE_PLAYING
        PlaybackStatus.PAUSED -> PlaybackStateCompat.STATE_PAUSED
        else -> PlaybackStateCompat.STATE_NONE
    }

    private fun createMediaSessionCallback() = MediaSessionCallback()

    /**
     * The two sets differ only in PAUSE versus PLAY. For example, STATE_PAUSED allows ACTION_PLAY
     * but not ACTION_PAUSE.
     */
    private fun getAvailableActions(nextState: Int): Long {
        return if (nextState == PlaybackStateCompat.STATE_PLAYING) {
            (PlaybackStateCompat.ACTION_STOP or
                    PlaybackStateCompat.ACTION_PAUSE or
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                    PlaybackStateCompat.ACTION_SEEK_TO or
                    PlaybackStateCompat.ACTION_PLAY_PAUSE).toLong()
        } else {
            (PlaybackStateCompat.ACTION_STOP or
                    PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                    PlaybackStateCompat.ACTION_SEEK_TO or
                    PlaybackStateCompat.ACTION_PLAY_PAUSE).toLong()
        }
    }

    /**
     * Inner so it can reach mediaSession, player and the constructor lambdas; each override logs,
     * then forwards.
     */
    private inner class MediaSessionCallback : MediaSessionCompat.Callback() {

        override fun onSkipToNext() {
            super.onSkipToNext()
            Log.d(this, "onSkipToNext")
            skipToNext()
        }

        override fun onSkipToPrevious() {
            super.onSkipToPrevious()
            Log.d(this, "onSkipToPrevious")
            skipToPrevious()
        }

        override fun onPause() {
            super.onPause()
            Log.d(this, "onPause")
            pauseIfAllowed()
        }

        override fun onStop() {
            super.onStop()
            Log.d(this, "onStop")
            // Deactivated before close(); a later updateSessionForState with a non-NONE status
            // sets it active again.
            mediaSession?.isActive = false
            close()
        }

        override fun onPlay() {
            super.onPlay()
            Log.d(this, "onPlay")
            playIfAllowed()
        }

        override fun onSeekTo(pos: Long) {
            super.onSeekTo(pos)
            Log.d(this, "onSeekTo")
            player.seekTo(pos.toInt())
        }
    }
}
