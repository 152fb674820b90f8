/*
 * Adds up milliseconds spent in each PlayerState from wall-clock times taken at state changes.
 * onStateChanged closes the running interval into the per-state EnumMap and opens a new one.
 * getTimeSpent first closes the interval up to now, so the ongoing state counts, then copies four
 * totals into a TimeSpent. Nothing is counted until resetTimers or a change to a different state
 * sets a start time.
 */
package com.talnemex.player.analytics.v2.internal

import com.talnemex.player.analytics.v2.data.TimeSpent
import com.talnemex.player.analytics.v2.internal.MediaPlayerStateListener.PlayerState

import java.util.EnumMap

class TimeSpentCounter {
    private var currentStateBeginTimeMs = 0L
    private var currentPlayerState = PlayerState.IDLE
    private val timeSpentTimers = EnumMap<PlayerState, Long>(PlayerState::class.java)

    fun onStateChanged(state: PlayerState) {
        if (currentPlayerState != state) {
            updateCurrentStateTime()
            currentStateBeginTimeMs = System.currentTimeMillis()
            currentPlayerState = state
        }
    }

    private fun updateCurrentStateTime() {
        if (currentStateBeginTimeMs == 0L) return
        val now = System.currentTimeMillis()
        // Example: PLAYING began at 1000 and now is 4500, so 3500 is added to PLAYING's total;
        // moving the start to now stops the next call from counting it twice.
        timeSpentTimers[currentPlayerState] = (timeSpentTimers[currentPlayerState]
        ?: 0) + now - currentStateBeginTimeMs
        currentStateBeginTimeMs = now
    }

    internal fun getTimeSpent(): TimeSpent {
        updateCurrentStateTime()
        val initialization = timeSpentTimers[PlayerState.INITIALIZATION] ?: 0
        val playing = timeSpentTimers[PlayerState.PLAYING] ?: 0
        val paused = timeSpentTimers[PlayerState.PAUSED] ?: 0
        val buffering = timeSpentTimers[PlayerState.BUFFERING] ?: 0
        return TimeSpent(
                initPlayerTimeMs = initialization,
                playingTimeMs = playing,
                pausedTimeMs = paused,
                bufferingTimeMs = buffering
        )
    }

    fun resetTimers() {
        // The current state is kept, so its time counts again from now.
        currentStateBeginTimeMs =System.currentTimeMillis()
        PlayerState.values().forEach { state ->
            timeSpentTimers[state] = 0L
        }
    }
}
