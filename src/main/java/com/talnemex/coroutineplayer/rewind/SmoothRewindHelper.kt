/*
 * Computes the position for one tick of a smooth rewind as start + sign × (100·i + a·i²/2), where
 * the acceleration a is a ten-thousandth of the duration, so longer media speed up faster.
 */
package com.talnemex.coroutineplayer.rewind

import com.talnemex.eventbasedplayer.state.RewindDirection

class SmoothRewindHelper {

    companion object {
        private const val ACCELERATION_FOR_DURATION_MULTIPLIER = 0.0001f
        private const val SMOOTH_SEEK_SPEED = 100f
        // stop rewind when at least 10 seconds remains in duration
        private const val STOP_REWIND_BEFORE_END_MS = 10000L
    }

    fun calculateSmoothRewindPositionsQueue(
        startPositionMs: Int, durationMs: Int,
        iteration: Int, direction: RewindDirection
    ): Int {
        val seek = durationMs - STOP_REWIND_BEFORE_END_MS
        val sign = if (direction == RewindDirection.BACKWARD) -1 else 1
        // For duration 600000, start 100000, forward, iteration 10: 100000 + 1000 + 100·60/2 =
        // 104000, below the 590000 limit.
        val targetPosition =
            startPositionMs + sign * SMOOTH_SEEK_SPEED * iteration + iteration * iteration * (durationMs * sign * ACCELERATION_FOR_DURATION_MULTIPLIER) / 2
        // clamp to [0, seek]; zero wins when seek is negative
        return targetPosition.toLong().coerceAtMost(seek).coerceAtLeast(0L).toInt()
    }
}
