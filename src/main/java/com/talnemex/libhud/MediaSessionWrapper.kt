/*
 * Creates a MediaSessionCompat at construction and keeps it active until release. Its callback
 * turns transport commands into player calls, and a player state listener rewrites the session's
 * playback state on each change. setMetadata records the current item's id and setRelatedContent
 * the list that skip walks; skip finds the current id there, resolves the next item's stream on
 * the main thread and hands both to switchToContent. release cancels any pending stream lookup and
 * ends the session, after which session calls pass through a null session and do nothing.
 */
package com.talnemex.libhud

import android.app.Notification
import android.graphics.Bitmap
import android.media.session.MediaSession
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import com.talnemex.baselib.app.ApplicationBase
import com.talnemex.libmediaplayercommon.base.player.StreamSource
import com.talnemex.libmediaplayercommon.base.player.TalneMexMediaPlayer
import com.talnemex.libmediaplayercommon.base.player.utils.setMetadata
import com.talnemex.libmediaplayercommon.base.states.IMediaPlayerStateChangeListener
import com.talnemex.utils.LogTv

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * The HUD's media session: system media controls (the notification, headset buttons, the app's
 * controllers) play, pause and seek the HUD player, skipping moves through the related content,
 * and the session follows the player's state.
 */
internal class MediaSessionWrapper(
    private val player: TalneMexMediaPlayer,
    private val switchToContent: (HudPlayableContent, StreamSource) -> Unit
) {
    /**
     * Nullable only so release can drop it; each use goes through ?. and is ignored after release.
     */
    private var mediaSession: MediaSessionCompat? = null
    private var related: List<HudPlayableContent> = emptyList()
    /**
     * Set by setMetadata; skip locates the current item in related by this id.
     */
    private var currentId: String? = null
    /**
     * The pending lookup started by skip; a newer skip or release cancels it, so only the latest
     * skip reaches switchToContent.
     */
    private var streamSubscription: Subscription? = null

    init {
        val context = ApplicationBase.getInstance().applicationContext
        mediaSession = MediaSessionCompat(context, context.packageName).apply {
            setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
            setCallback(Callback())
            isActive = true
        }
        // Every player state change is mirrored into the session, so controllers see the current
        // state.
        player.addMediaPlayerStateChangeListener(IMediaPlayerStateChangeListener { _, state -> updateState(state) })
    }

    fun getMediaSession(): MediaSessionCompat? = mediaSession

    fun setSessionToken(style: Notification.MediaStyle) {
        // MediaStyle takes the framework token, which the compat token wraps.
        mediaSession?.let { style.setMediaSession(it.sessionToken.token as MediaSession.Token) }
    }

    fun setMetadata(id: String, title: String, subtitle: String?, image: Bitmap?, duration: Long,
                    author: String?, trackNumber: Long, numberTracks: Long) {
        currentId = id
        mediaSession?.setMetadata(id, title, subtitle, image, duration, author, trackNumber, numberTracks)
    }

    fun setExtras(extras: Bundle) {
        mediaSession?.setExtras(extras)
    }

    fun setRelatedContent(content: List<HudPlayableContent>) {
        related = content
    }

    fun release() {
        streamSubscription?.unsubscribe()
        mediaSession?.run {
            isActive = false
            release()
        }
        mediaSession = null
    }

    private fun updateState(playerState: Int) {
        val state = when (playerState) {
            IMediaPlayerStateChangeListener.STARTED -> PlaybackStateCompat.STATE_PLAYING
            IMediaPlayerStateChangeListener.PAUSED -> PlaybackStateCompat.STATE_PAUSED
            IMediaPlayerStateChangeListener.PREPARING -> PlaybackStateCompat.STATE_BUFFERING
            IMediaPlayerStateChangeListener.STOPPED,
            IMediaPlayerStateChangeListener.PLAYBACK_COMPLETED -> PlaybackStateCompat.STATE_STOPPED
            IMediaPlayerStateChangeListener.ERROR -> PlaybackStateCompat.STATE_ERROR
            else -> PlaybackStateCompat.STATE_NONE
        }
        // With no known state the position is reported as 0 rather than read from the player.
        val position = if (state == PlaybackStateCompat.STATE_NONE) 0L else player.currentPosition.toLong()
        // The same six actions are offered in every state; speed is 1 only while playing, so
        // controllers advance the position only then.
        mediaSession?.setPlaybackState(PlaybackStateCompat.Builder()
            .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_SEEK_TO or
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
            .setState(state, position, if (state == PlaybackStateCompat.STATE_PLAYING) 1f else 0f)
            .build())
    }

    /**
     * Moves by offset through the related content, wrapping at both ends; the content's stream is
     * resolved first and then handed to the HUD.
     */
    private fun skip(offset: Int) {
        if (related.isEmpty()) return
        // An id missing from the list gives -1, so a skip of 1 lands on the first item.
        val index = related.indexOfFirst { it.id == currentId }
        // Kotlin's % keeps the dividend's sign, so size is added before a second %: with 3 items,
        // index 0 and offset -1 give (-1 % 3 + 3) % 3 = 2, the last item.
        val next = related[((index + offset) % related.size + related.size) % related.size]
        streamSubscription?.unsubscribe()
        // Observed on the main thread, so switchToContent runs there; an error is only logged and
        // playback stays as it was.
        streamSubscription = next.stream
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ switchToContent(next, it) }, { LogTv.e(this, it) })
    }

    private inner class Callback : MediaSessionCompat.Callback() {
        override fun onPlay() = player.start()
        override fun onPause() = player.pause()
        /**
         * The Long position is narrowed to Int for the player's seekTo.
         */
        override fun onSeekTo(pos: Long) = player.seekTo(pos.toInt())
        override fun onSkipToNext() = skip(1)
        override fun onSkipToPrevious() = skip(-1)
    }
}
