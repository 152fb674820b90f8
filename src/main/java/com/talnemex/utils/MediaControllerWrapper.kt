/*
 * Wraps a MediaControllerCompat, passing its playback state, metadata and extras to three
 * callbacks and sending transport commands to the session. attach registers the listener and
 * pushes the current values, and detach removes the listener, so the two are meant to be paired.
 * Rewind presses build on a shared pendingSeekPosition, so repeated presses step from the last
 * requested target instead of the reported position. The target is clamped to the range from 0 to
 * the cached duration. The listener clears that target once the state leaves rewinding, and it
 * resumes playback if the state becomes paused.
 */
package com.talnemex.utils

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat

class MediaControllerWrapper(
    private val mediaControllerCompat: MediaControllerCompat,
    private val updateState: (PlaybackStateCompat) -> Unit,
    private val updateMetadata: (MediaMetadataCompat) -> Unit,
    private val updateExtras: (Bundle) -> Unit
) {

    private var duration: Long? = null
    /**
     * Target of the latest rewind press. Later presses add to it, and only the callback clears it,
     * when the state leaves STATE_REWINDING.
     */
    private var pendingSeekPosition: Long? = null
    /**
     * Last state code seen by the callback. It is 0 (STATE_NONE) until the first change arrives,
     * and updateData does not set it.
     */
    private var playbackState: Int = 0

    private val mediaControllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            Log.d(this, "MediaControllerCompat.Callback onPlaybackStateChanged")
            // Compares the previous state with the new one, so this runs once per exit from
            // rewinding, not on every update.
            if (playbackState == PlaybackStateCompat.STATE_REWINDING && state.state != PlaybackStateCompat.STATE_REWINDING) {
                Log.d(this, "MediaControllerCompat.Callback pendingSeekPosition reset")
                pendingSeekPosition = null
            }
            // Resume playback when a seek ends up in the paused state
            if (playbackState == PlaybackStateCompat.STATE_REWINDING && state.state == PlaybackStateCompat.STATE_PAUSED) {
                getTransportControls()?.play()
            }
            // Stored only after both checks, because they need the old value.
            playbackState = state.state
            updateState(state)
        }

        override fun onExtrasChanged(extras: Bundle) {
            updateExtras(extras)
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat) {
            Log.d(this, "MediaControllerCompat.Callback onMetadataChanged $metadata")
            updateMetadata(metadata)
            // Cached as the upper clamp for rewinds; null until metadata with a duration arrives.
            duration = if (metadata.containsKey(MediaMetadataCompat.METADATA_KEY_DURATION)) {
                metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
            } else {
                null
            }
        }

        override fun onSessionReady() {
            Log.d(this, "MediaControllerCompat.Callback onSessionReady")
        }

        override fun onSessionDestroyed() {
            Log.d(this, "MediaControllerCompat.Callback onSessionDestroyed")
        }
    }

    private fun getTransportControls(): MediaControllerCompat.TransportControls? {
        return mediaControllerCompat?.transportControls
    }

    /**
     * Pushes a snapshot right away so receivers have values before the first callback fires.
     */
    fun attach() {
        mediaControllerCompat?.registerCallback(mediaControllerCallback)
        updateData()
    }

    fun updateData() {
        mediaControllerCompat?.let {
            it.playbackState?.let { state -> updateState(state) }
            it.metadata?.let { metadata -> updateMetadata(metadata) }
            it.extras?.let { extras -> updateExtras(extras) }
        }
    }

    fun detach() {
        mediaControllerCompat?.unregisterCallback(mediaControllerCallback)
    }

    fun getState(): PlaybackStateCompat? {
        return mediaControllerCompat?.playbackState
    }

    /**
     * A null state or any state other than STATE_PLAYING sends play.
     */
    fun togglePlayPause() {
        val state = mediaControllerCompat?.playbackState?.state
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            getTransportControls()?.pause()
        } else {
            getTransportControls()?.play()
        }
    }

    fun rewindPressed(rewindDirection: Int) {
        // An unknown direction gives 0, which seeks again to the current target.
        val increment = when (rewindDirection) {
            REWIND_DIRECTION_FORWARD -> INCREMENT_MS
            REWIND_DIRECTION_BACKWARD -> -INCREMENT_MS
            else -> 0L
        }

        // Example: position 5000 and duration 20000. A forward press targets 15000 and seeks
        // there. A second press targets 25000, which is clamped to 20000.
        val oldPosition = pendingSeekPosition ?: getPlaybackPosition()
        pendingSeekPosition = oldPosition + increment

        pendingSeekPosition?.let {
            // Without a known duration the target is its own upper bound, so only the lower bound
            // of 0 applies.
            val max = duration ?: it
            seekInternal(Math.max(0L, Math.min(it, max)))
        }
    }

    private fun seekInternal(position: Long) {
        getTransportControls()?.seekTo(position)
    }

    private fun getPlaybackPosition(): Long {
        // Returns 0 when there is no playback state.
        return mediaControllerCompat?.playbackState?.position ?: 0L
    }

    fun skipToNext() {
        getTransportControls()?.skipToNext()
    }

    fun skipToPrevious() {
        getTransportControls()?.skipToPrevious()
    }

    fun seekTo(position: Long) {
        seekInternal(position)
    }

    fun stop() {
        getTransportControls()?.stop()
    }

    companion object {
        const val REWIND_DIRECTION_FORWARD = 0
        const val REWIND_DIRECTION_BACKWARD = 1
        private const val INCREMENT_MS = 10000L
    }

}
