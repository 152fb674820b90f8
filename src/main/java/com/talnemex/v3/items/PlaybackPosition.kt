/*
 * Position in on-demand content, or timeshift for a live stream.
 */
package com.talnemex.v3.items

sealed class PlaybackPosition {
    data class Vod(val position: Int) : PlaybackPosition()
    data class Live(val timeshift: Int) : PlaybackPosition()
}
