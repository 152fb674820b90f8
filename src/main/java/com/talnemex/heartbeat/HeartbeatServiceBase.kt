/*
 * Turns media player callbacks into a watch session. Once playback starts, a start notification is
 * sent and then fixed-delay heartbeats. Stop, release, error or completion ends the session with
 * an end notification. Start and end hooks run in order on one single-thread executor shared by
 * all instances, while heartbeats run on a scheduled executor created per session. The volatile
 * heartbeatStarted flag keeps start and end paired. playbackPositionMs is refreshed on start,
 * pause, stop and each heartbeat for subclasses to read.
 */
package com.talnemex.heartbeat

import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer
import com.talnemex.libmediaplayercommon.base.states.AbstractMediaPlayerEventsListener
import com.talnemex.utils.Log
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

abstract class HeartbeatServiceBase(private val intervalMs: Long) : AbstractMediaPlayerEventsListener() {
    private var heartbeatExecutor: ScheduledExecutorService? = null
    private var scheduledHeartbeat: ScheduledFuture<*>? = null
    @Volatile
    private var heartbeatStarted: Boolean = false
    @Volatile
    private var playerStarted: Boolean = false

    private var player: IMediaPlayer? = null
    /**
     * Cached duration; 0 means unknown and triggers a new query.
     */
    private var duration = 0
    protected var playbackPositionMs = 0

    private val heartbeatRunnable = Runnable { this.doHeartBeat() }

    /**
     * Asks the player again while the cached value is 0. A player reporting 0 is queried on every
     * call; once it reports 180000, that value is kept until another player is attached.
     */
    fun playbackDurationMs(): Int {
        if (duration == 0) {
            duration = player?.duration ?: 0
        }
        return duration
    }

    /**
     * A new player clears the cached duration and position, so values from the previous media are
     * not reported.
     */
    override fun onAttachMediaPlayer(player: IMediaPlayer) {
        super.onAttachMediaPlayer(player)
        this.player = player
        duration = 0
        playbackPositionMs = 0
    }

    override fun onStart() {
        Log.d(this, "onStart")
        playerStarted = true
        playbackPositionMs = player?.currentPosition ?: 0
        doStartWatchingStream()
    }

    /**
     * The position is captured before ending, so the end request reports where playback stopped.
     */
    override fun onStop() {
        Log.d(this, "onStop")
        playbackPositionMs = player?.currentPosition ?: 0
        doEndWatchingStream()
        playerStarted = false
    }

    /**
     * Pause only records the position; the session and its heartbeats continue.
     */
    override fun onPause() {
        playbackPositionMs = player?.currentPosition ?: 0
    }

    /**
     * Release, error and completion end the session without refreshing the position, so the end
     * request carries the last recorded one.
     */
    override fun onRelease() {
        Log.d(this, "onRelease")
        doEndWatchingStream()
        playerStarted = false
    }

    override fun onError(what: Int, extra: Int) {
        Log.d(this, "onError")
        doEndWatchingStream()
        playerStarted = false
    }

    override fun onCompletion() {
        doEndWatchingStream()
        playerStarted = false
    }

    private fun doStartWatchingStream() {
        Log.d(this, "doStartWatchingStream $playerStarted $heartbeatStarted")
        // Starts only while the player is started and no session is active; repeated onStart calls
        // are ignored.
        if (!playerStarted || heartbeatStarted) {
            return
        }
        // The flag is set before submitting, so a racing end call sees an active session and
        // queues its end hook behind the start on the same single-thread executor.
        heartbeatStarted = true
        cancelHeartBeat()

        // startHeartbeat runs after the start request finishes, so the first heartbeat comes
        // intervalMs after that.
        startEndExecutor.submit {
            onStartWatchingStream()
            startHeartbeat()
        }
    }

    private fun doEndWatchingStream() {
        // Without an active session there is nothing to end, so a release after a stop sends no
        // second end.
        if (!heartbeatStarted) {
            return
        }
        // Clearing the flag first makes a queued startHeartbeat return early and makes a heartbeat
        // already running return without sending.
        heartbeatStarted = false
        cancelHeartBeat()

        startEndExecutor.submit {
            onEndWatchingStream()
        }
    }

    protected abstract fun onStartWatchingStream()

    protected abstract fun onEndWatchingStream()

    protected abstract fun onHeartBeat()

    private fun startHeartbeat() {
        Log.d(this, "startHeartbeat")
        synchronized(this) {
            // Guard against scheduling twice or after the session ended; a fresh executor is
            // created per session because cancelHeartBeat shuts the old one down.
            if (!heartbeatStarted || heartbeatExecutor != null || scheduledHeartbeat != null) {
                return
            }
            heartbeatExecutor = Executors.newScheduledThreadPool(1)
            // The fixed delay counts from the end of each run: with 1000 ms and a 300 ms request,
            // heartbeats start about 1300 ms apart.
            scheduledHeartbeat = heartbeatExecutor?.scheduleWithFixedDelay(
                heartbeatRunnable,
                intervalMs,
                intervalMs,
                TimeUnit.MILLISECONDS)
        }
    }

    private fun doHeartBeat() {
        Log.d(this, "doHeartBeat $heartbeatStarted")
        // cancel(true) interrupts a running heartbeat, and the flag check stops one that races
        // with the end of the session.
        if (Thread.interrupted() || !heartbeatStarted) {
            return
        }

        playbackPositionMs = player?.currentPosition ?: 0

        onHeartBeat()
    }

    private fun cancelHeartBeat() {
        Log.d(this, "cancelHeartBeat")
        synchronized(this) {
            // Nulling both fields lets the next startHeartbeat create a fresh executor, since
            // shutdownNow leaves this one unusable.
            scheduledHeartbeat?.cancel(true)
            heartbeatExecutor?.shutdownNow()
            scheduledHeartbeat = null
            heartbeatExecutor = null
        }
    }

    companion object {
        /**
         * Created on first use and shared by every instance, so start and end hooks of all
         * services run one at a time.
         */
        private val startEndExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    }
}
