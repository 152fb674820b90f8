/*
 * Turns a media controller's playback snapshot into the screen's AudioPlayerState. A null snapshot
 * becomes Empty. Otherwise the state, metadata and optional extras bundle are each mapped by
 * private extensions and combined into one PlaybackState.
 */
package com.talnemex.smartphone.screens.audioshowPlayer.state.helper

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioContentExtras
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioContentMetadata
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioPlaybackState
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioPlayerState
import com.talnemex.utils.MediaControllerManager

object AudioPlayerStateHelper {
    /**
     * A missing extras bundle gives a default AudioContentExtras() rather than null, so
     * PlaybackState always carries extras.
     */
    fun toAudioPlayerState(info: MediaControllerManager.PlaybackInfo?): AudioPlayerState = info?.let {
        AudioPlayerState.PlaybackState(
            playbackState = it.state.toPlaybackState(),
            metadata = it.metadata.toPlaybackMetadata(),
            extras = it.extras?.let { bundle -> AudioContentExtras.fromBundle(bundle) } ?: AudioContentExtras()
        )
    } ?: AudioPlayerState.Empty

    private fun PlaybackStateCompat.toPlaybackState() = AudioPlaybackState(
        state = state,
        position = position,
        bufferedPosition = bufferedPosition
    )

    /**
     * Missing id, title and subtitle become "" while authors stays nullable.
     * MediaMetadataCompat.getLong returns 0 for absent keys, so duration and track counts read 0
     * when unset.
     */
    private fun MediaMetadataCompat.toPlaybackMetadata() = AudioContentMetadata(
        id = getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "",
        title = getString(MediaMetadataCompat.METADATA_KEY_TITLE) ?: "",
        subtitle = getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE) ?: "",
        duration = getLong(MediaMetadataCompat.METADATA_KEY_DURATION),
        logo = getBitmap(MediaMetadataCompat.METADATA_KEY_ART),
        authors = getString(MediaMetadataCompat.METADATA_KEY_AUTHOR),
        trackNumber = getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER),
        numberTracks = getLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS)
    )

    /**
     * FORWARD maps to 0 and every other direction maps to 1.
     */
    fun getRewindDirection(direction: RewindDirection): Int = if (direction == RewindDirection.FORWARD) 0 else 1
}
