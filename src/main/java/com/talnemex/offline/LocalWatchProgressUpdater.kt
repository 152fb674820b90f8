/*
 * Heartbeat service that saves the playback position on each beat and, when watching ends, passes
 * the last saved position for id to handleWatchCompleted.
 */
package com.talnemex.offline

import com.talnemex.heartbeat.HeartbeatServiceBase

class LocalWatchProgressUpdater(private val downloadsManager: DownloadsManagerBase<*>,
                                private val id: String) : HeartbeatServiceBase(
        UPDATE_INTERVAL) {

    companion object {
        private const val UPDATE_INTERVAL = 1000L
    }

    /**
     * Stays null until the first heartbeat, so a session ending before any beat reports nothing.
     */
    private var positionMs: Int? = null

    override fun onStartWatchingStream() {}

    override fun onHeartBeat() {
        positionMs = playbackPositionMs
    }

    override fun onEndWatchingStream() {
        positionMs?.let { downloadsManager.handleWatchCompleted(id, it) }
    }
}
