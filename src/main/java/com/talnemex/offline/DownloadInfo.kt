/*
 * Snapshot of one download's state and expiry. The flags below are computed again on each read
 * from state and the current clock.
 */
package com.talnemex.offline

import java.util.Date
import java.util.concurrent.TimeUnit

data class DownloadInfo(
    val id: String,
    val state: State,
    val errorType: DownloadErrorType?,
    val path: String?,
    val size: DownloadSize?,
    val videoWidth: Int?,
    val percentsDownloaded: Int,
    val expiresAt: Date?,
    val streamExpiresAt: Date?,
    val watchedMs: Int
) {
    val renewable: Boolean
        get() {
            // Renewable only when expiresAt is at most (RENEWABLE_EXPIRATION_INTERVAL_DAYS - 1)
            // days away, which includes dates already past, and the stream either has no limit or
            // outlives expiresAt; a null expiresAt gives false.
            return expiresAt
                ?.takeIf { it.time - System.currentTimeMillis() <= maxMsToExpirationForRenew }
                ?.let { streamExpiresAt == null || streamExpiresAt.after(expiresAt) }
                ?: false
        }

    /**
     * A null expiresAt counts as never expiring.
     */
    val isExpired: Boolean
        get() = expiresAt?.before(Date()) ?: false

    val isAvailableToWatch: Boolean
        get() = !isExpired && state == State.COMPLETED

    val isPaused: Boolean
        get() = state in resumeableStates

    val canPause: Boolean
        get() = state in pauseableStates

    val isActive: Boolean
        get() = state in activeStates

    val isCompleted: Boolean
        get() = state == State.COMPLETED

    enum class State {
        WAITING,
        PAUSED,
        IN_PROGRESS,
        COMPLETED,
        ERROR
    }

    companion object {
        private val maxMsToExpirationForRenew =
            TimeUnit.DAYS.toMillis(DownloadsManagerBase.RENEWABLE_EXPIRATION_INTERVAL_DAYS.toLong() - 1)

        /**
         * PAUSED and ERROR are in this set and in resumeableStates; COMPLETED is in none of the
         * three sets.
         */
        val activeStates = setOf(
            State.WAITING,
            State.PAUSED,
            State.IN_PROGRESS,
            State.ERROR
        )

        val resumeableStates = setOf(
            State.PAUSED,
            State.ERROR
        )

        val pauseableStates = setOf(
            State.WAITING,
            State.IN_PROGRESS
        )
    }
}
