/*
 * Turns touchwheel, direction-button and seek input into events on one channel, which a
 * RewindEventsBinder consumes along with both rewind helpers and the caller's player callbacks.
 * The input methods share lastPressedDirectionEvent, so each press is expected before its matching
 * release. Every send also updates lastSentEvent.
 */
package com.talnemex.coroutineplayer.rewind

import com.talnemex.coroutineplayer.events.EventsChannel
import com.talnemex.coroutineplayer.events.EventsSource
import com.talnemex.eventbasedplayer.state.PlaybackStatus
import com.talnemex.eventbasedplayer.state.PlayerProgress
import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.utils.Log
import kotlinx.coroutines.coroutineScope

class RewindController {
    private val smoothHelper = SmoothRewindHelper()
    private val stepHelper = StepRewindHelper()

    private val buttonEvents = EventsChannel<RewindEventsBinder.Event>()

    private var touchwheelMode = false
    private var lastPressedDirectionEvent: RewindEventsBinder.Event.Button? = null
    private var lastSentEvent: RewindEventsBinder.Event? = null

    suspend fun blockAndBindToPlayerMethods(
        pause: () -> Unit,
        play: () -> Unit,
        seekTo: (Int) -> Unit,
        onStatusChanged: EventsSource<PlaybackStatus>,
        onProgressChanged: EventsSource<PlayerProgress?>
    ) {
        // coroutineScope returns only once every coroutine started in the scope handed to the
        // binder has finished, so this call suspends for as long as the binder's work runs.
        coroutineScope {
            RewindEventsBinder(
                pause,
                play,
                seekTo,
                onStatusChanged,
                onProgressChanged,
                buttonEvents,
                smoothHelper,
                stepHelper,
                this
            )
        }
    }

    fun onTouchwheelPressed() {
        Log.d(this, "onTouchwheelPressed")
        touchwheelMode = true
    }

    fun onTouchwheelReleased() {
        Log.d(this, "onTouchwheelReleased")
        // If the touchwheel was down, the last held direction gets a release event, sent with the
        // touchwheel flag false whatever flag its press carried.
        if (touchwheelMode) {
            touchwheelMode = false
            lastPressedDirectionEvent?.let { lastPressedEvent ->
                send(
                    RewindEventsBinder.Event.Button(
                        false,
                        lastPressedEvent.direction,
                        RewindEventsBinder.ButtonAction.RELEASED
                    )
                )
            }
            lastPressedDirectionEvent = null
        }
    }

    fun onSeekPressedOnPositionMs(position: Int) {
        send(RewindEventsBinder.Event.Seek(position))
    }

    fun onSeekReleased() {
        send(RewindEventsBinder.Event.SeekReleased)
    }

    fun onDirectionPressed(direction: RewindDirection) {
        Log.d(this, "onDirectionPressed $direction")
        val pressedEvent =
            RewindEventsBinder.Event.Button(touchwheelMode, direction, RewindEventsBinder.ButtonAction.PRESSED)
        // Event.Button has a copy method and is compared by value, so a repeated press identical
        // to the last sent event is dropped. Any release or seek sent in between changes
        // lastSentEvent and lets the next press through.
        if (pressedEvent != lastSentEvent) {
            lastPressedDirectionEvent = pressedEvent
            send(pressedEvent)
        }
    }

    fun onDirectionReleased() {
        Log.d(this, "onDirectionReleased $lastPressedDirectionEvent")
        // The release copies the stored press, keeping its touchwheel flag and direction; with no
        // stored press nothing is sent.
        lastPressedDirectionEvent?.let { lastPressedEvent ->
            send(lastPressedEvent.copy(action = RewindEventsBinder.ButtonAction.RELEASED))
        }
        lastPressedDirectionEvent = null
    }

    private fun send(event: RewindEventsBinder.Event) {
        lastSentEvent = event
        buttonEvents.send(event)
    }
}
