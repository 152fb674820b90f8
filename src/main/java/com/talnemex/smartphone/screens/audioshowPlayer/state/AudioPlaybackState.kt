/*
 * Pairs a playback state code with the current and buffered positions.
 */
package com.talnemex.smartphone.screens.audioshowPlayer.state

data class AudioPlaybackState(val state: Int, val position: Long, val bufferedPosition: Long)
