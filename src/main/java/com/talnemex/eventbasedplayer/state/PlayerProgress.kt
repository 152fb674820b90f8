/*
 * Describes where playback stands for VOD, timeshift or live streams, telling callers whether
 * rewind and pause are allowed and giving a way to move the position.
 */
package com.talnemex.eventbasedplayer.state

import kotlin.math.abs

sealed class PlayerProgress {
    abstract val rewindAndPauseAllowed: Boolean

    abstract fun copyWithPosition(position: Int): PlayerProgress

    data class Vod(
        val positionMs: Int,
        val durationMs: Int,
        val bufferedMs: Int,
    ) : PlayerProgress() {
        override val rewindAndPauseAllowed: Boolean = true

        /**
         * Stores only the magnitude, so -1500 becomes positionMs 1500, and Timeshift treats its
         * offset the same way.
         */
        override fun copyWithPosition(position: Int): PlayerProgress = copy(positionMs = abs(position))
    }

    data class Timeshift(
        val offset: Int,
        val maxOffset: Int,
        val bufferedMs: Int,
    ) : PlayerProgress() {
        override val rewindAndPauseAllowed: Boolean = true

        override fun copyWithPosition(position: Int): PlayerProgress = copy(offset = abs(position))
    }

    object Live : PlayerProgress() {
        override val rewindAndPauseAllowed: Boolean = false

        /**
         * Live has no position to move, so it returns itself.
         */
        override fun copyWithPosition(position: Int): PlayerProgress = this
    }
}
