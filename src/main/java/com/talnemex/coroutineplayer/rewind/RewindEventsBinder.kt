/*
 * Turns remote button, touchwheel and seek-bar events into seek calls on a paused player, and
 * resumes playback once the rewind ends. A coroutine launched at construction consumes events one
 * at a time and dispatches on the event type and on the mode of the current rewind held in
 * rewindInfo. startRewind captures the current progress and pauses if playing; each performSeek
 * stores the sought position as the new start; completeRewind clears the rewind and, after a short
 * delay, resumes play if the rewind paused it. Delayed work (long-press repeats, click timeout,
 * completion) lives in lastRewindJob and rewindCompletionJob so that a later event can cancel it.
 */
package com.talnemex.coroutineplayer.rewind

import com.talnemex.coroutineplayer.events.EventsSource
import com.talnemex.eventbasedplayer.state.PlaybackStatus
import com.talnemex.eventbasedplayer.state.PlayerProgress
import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.utils.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class RewindEventsBinder(
    private val pause: () -> Unit,
    private val play: () -> Unit,
    private val seekTo: (Int) -> Unit,
    private val onStatusChanged: EventsSource<PlaybackStatus>,
    private val onProgressChanged: EventsSource<PlayerProgress?>,
    private val onButtonEvent: EventsSource<Event>,
    private val smoothHelper: SmoothRewindHelper,
    private val stepHelper: StepRewindHelper,
    private val scope: CoroutineScope
) {

    init {
        scope.launch {
            onButtonEvent.blockAndConsumeEachNext { event ->
                // Each event is handled to the end before the next one is consumed
                runBlocking {
                    // Cancelling here is what ends a long-press loop or a pending click timeout as
                    // soon as any new event arrives.
                    lastRewindJob?.cancel()
                    lastRewindJob = null
                    // Captured before handling, so dispatch sees the mode from before this event
                    // and not one set by startRewind below.
                    val lastInfo = rewindInfo
                    Log.d(this@RewindEventsBinder) {
                        "rewind button event $event while info is $lastInfo"
                    }
                    when (event) {
                        is Event.Seek -> {
                            // If a rewind is already active, startRewind keeps it, and performSeek
                            // then switches its mode to SEEK.
                            startRewind(Mode.SEEK)
                            performSeek(event.targetPositionMs, Mode.SEEK)
                        }
                        is Event.Button -> handleButtonRewind(lastInfo, event)
                        Event.SeekReleased -> completeRewind()
                    }
                }
            }
        }
    }

    sealed class Event {

        data class Seek(
            val targetPositionMs: Int
        ) : Event()

        data class Button(
            val touchwheel: Boolean,
            val direction: RewindDirection,
            val action: ButtonAction
        ) : Event()

        object SeekReleased : Event()
    }

    enum class ButtonAction {
        PRESSED,
        RELEASED
    }

    private var rewindInfo: RewindInfo? = null
    private var playWhenRewindCompleted = false
    private var lastRewindJob: Job? = null
    private var rewindCompletionJob: Job? = null

    /**
     * While a touchwheel rewind is active, a release steps once and a non-touchwheel event ends
     * the rewind; while a long press is active, only a release ends it. With no rewind, or in
     * CLICKS or SEEK mode, the event starts or continues a rewind below.
     */
    private suspend fun handleButtonRewind(lastInfo: RewindInfo?, event: Event.Button) {
        when (lastInfo?.mode) {
            Mode.TOUCHWHEEL -> {
                if (event.action == ButtonAction.RELEASED) {
                    handleClick(event.direction, Mode.TOUCHWHEEL)
                }
                if (!event.touchwheel) {
                    completeRewind()
                }
                return
            }

            Mode.LONG_PRESS -> {
                if (event.action == ButtonAction.RELEASED) {
                    completeRewind()
                }
                return
            }

            else -> Unit
        }

        if (event.touchwheel) {
            startRewind(Mode.TOUCHWHEEL)
            if (event.action == ButtonAction.RELEASED) {
                handleClick(event.direction, Mode.TOUCHWHEEL)
            }
        } else {
            // A press only schedules the long press; if the release comes within the long-press
            // delay, the scheduled job is cancelled in the event loop and the release is handled
            // as a click.
            if (event.action == ButtonAction.PRESSED) {
                startHandlingLongClick(event.direction)
            } else if (event.action == ButtonAction.RELEASED) {
                startRewind(Mode.CLICKS)
                handleClick(event.direction, Mode.CLICKS)
                // Finish the rewind if no further click follows shortly
                startRewindJob {
                    delay(completeAfterClickDelayMs)
                    completeRewind()
                }
            } else {
                completeRewind()
            }
        }
    }

    private fun startHandlingLongClick(direction: RewindDirection) {
        startRewindJob {
            delay(rewindLongPressHandlingDelayMs)

            startRewind(Mode.LONG_PRESS)
            // Null when progress was neither Vod nor Timeshift, so no seeking starts.
            val info = rewindInfo ?: return@startRewindJob

            // Keeps seeking until the job is cancelled by a release or another event
            var index = 0
            while (true) {
                // The local info keeps the start captured at long-press begin, so the helper gets
                // the same start with a growing index while performSeek updates rewindInfo.
                val rewindPosition = smoothHelper.calculateSmoothRewindPositionsQueue(
                    info.startPosition,
                    info.duration,
                    index,
                    direction.reverseDirectionIfNeeded(info)
                )
                index++
                performSeek(rewindPosition, Mode.LONG_PRESS)
                // At 50 ms this issues about 20 seeks per second.
                delay(longClickSeekUpdateIntervalMs)
            }
        }
    }

    /**
     * The old job is cancelled only after the new one is stored in its completion handler's check,
     * and the handler clears the slot only if it still holds this job, so a cancelled older job
     * never clears a newer one.
     */
    private fun startRewindJob(task: suspend () -> Unit) {
        val job = scope.launch { task() }
        job.invokeOnCompletion {
            if (lastRewindJob == job) {
                lastRewindJob = null
            }
        }
        lastRewindJob?.cancel()
        lastRewindJob = job
    }

    private fun handleClick(direction: RewindDirection, mode: Mode) {
        val info = rewindInfo
        if (info != null) {
            val rewindPosition = stepHelper.calculateNextStepRewindPosition(
                info.startPosition,
                info.duration,
                direction.reverseDirectionIfNeeded(info)
            )
            performSeek(rewindPosition, mode)
        }
    }

    /**
     * Seeks only while a rewind exists; storing the value as the new start makes the next step
     * count from it. Cancelling completion first keeps a pending resume from firing mid-rewind.
     */
    private fun performSeek(value: Int, mode: Mode) {
        cancelComplete()
        rewindInfo = rewindInfo?.let {
            seekTo(value)
            it.copy(
                startPosition = value,
                mode = mode
            )
        }
    }

    private fun cancelComplete() {
        rewindCompletionJob?.cancel()
        rewindCompletionJob = null
    }

    private suspend fun startRewind(mode: Mode) {
        cancelComplete()
        // An active rewind keeps its start and mode; only the pending completion is cancelled.
        if (rewindInfo != null) return

        rewindInfo = getRewindInfo(onProgressChanged.getLatestOrWaitForIt(), mode)
        val status = onStatusChanged.getLatestOrWaitForIt()
        // The flag records that this rewind paused playback, so completeRewind knows to resume it.
        if (rewindInfo != null && status == PlaybackStatus.PLAYING) {
            playWhenRewindCompleted = true
            pause()
        }
    }

    private fun completeRewind() {
        cancelComplete()
        lastRewindJob?.cancel()
        lastRewindJob = null
        rewindCompletionJob = scope.launch {
            // Nothing was paused, so the rewind is cleared at once.
            if (!playWhenRewindCompleted) {
                rewindInfo = null
                return@launch
            }

            // A seek during this delay cancels the job through cancelComplete, so the rewind goes
            // on and playback stays paused.
            delay(resumeWhenRewindCompleteDelayMs)

            if (playWhenRewindCompleted) {
                play()
                playWhenRewindCompleted = false
            }
            rewindInfo = null
        }
    }

    /**
     * Timeshift info sets reverseDirection, so FORWARD and BACKWARD are swapped before they reach
     * the helpers.
     */
    private fun RewindDirection.reverseDirectionIfNeeded(info: RewindInfo) = if (info.reverseDirection) {
        if (this == RewindDirection.FORWARD) RewindDirection.BACKWARD else RewindDirection.FORWARD
    } else {
        this
    }

    /**
     * Vod rewinds over position and duration; timeshift over offset and maxOffset with reversed
     * direction; any other or null progress yields null.
     */
    private fun getRewindInfo(item: PlayerProgress?, mode: Mode): RewindInfo? = when (item) {
        is PlayerProgress.Vod -> RewindInfo(item.positionMs, item.durationMs, false, mode)
        is PlayerProgress.Timeshift -> RewindInfo(item.offset, item.maxOffset, true, mode)
        else -> null
    }

    private data class RewindInfo(
        val startPosition: Int,
        val duration: Int,
        val reverseDirection: Boolean,
        val mode: Mode
    )

    private enum class Mode {
        TOUCHWHEEL,
        CLICKS,
        LONG_PRESS,
        SEEK
    }

    companion object {
        private const val longClickSeekUpdateIntervalMs = 50L
        /**
         * A button must be held 300 ms before it counts as a long press.
         */
        private const val rewindLongPressHandlingDelayMs = 300L
        private const val completeAfterClickDelayMs = 300L
        private const val resumeWhenRewindCompleteDelayMs = 100L
    }
}
