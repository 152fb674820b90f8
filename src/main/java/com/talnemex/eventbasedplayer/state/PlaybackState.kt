/*
 * Immutable snapshot of player output: video size, scaling, tracks, progress, pause, buffering and
 * timed text.
 */
package com.talnemex.eventbasedplayer.state

data class PlaybackState(
    val videoSize: Size,
    val scaleType: PlayerScaleType,
    /**
     * Tracks list for current stream
     */
    val tracksInfo: TracksInfo,
    val isDvbPlayback: Boolean,
    val progress: PlayerProgress?,
    val paused: Boolean,
    val canSwitchScaleTo: PlayerScaleType?,
    val buffering: Boolean,
    val timedText: String?
)
