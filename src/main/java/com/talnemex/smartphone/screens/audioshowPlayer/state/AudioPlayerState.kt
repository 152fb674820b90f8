/*
 * Player state is either Empty or a PlaybackState combining progress, metadata and extras.
 */
package com.talnemex.smartphone.screens.audioshowPlayer.state

sealed class AudioPlayerState {
    class PlaybackState(
        val playbackState: AudioPlaybackState,
        val metadata: AudioContentMetadata,
        val extras: AudioContentExtras,
    ) : AudioPlayerState()

    object Empty : AudioPlayerState()
}
