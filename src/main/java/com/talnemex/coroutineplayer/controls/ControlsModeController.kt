/*
 * Tracks which controls overlay mode is shown, publishes each change through an events channel and
 * hides the overlay automatically after a delay. Modes only reach onNext, and hide timers only
 * run, while blockAndObserveMode is suspended collecting. A second coroutine in the same scope
 * watches playback status. When the paused state flips, it re-sends the current mode so the hide
 * timer is restarted or withheld.
 */
package com.talnemex.coroutineplayer.controls

import com.talnemex.coroutineplayer.events.EventsChannel
import com.talnemex.coroutineplayer.events.EventsSource
import com.talnemex.eventbasedplayer.state.PlaybackStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ControlsModeController {
    enum class Mode { HIDDEN, PLAYBACK, RELATED, OPTIONS, BANDWIDTH_SELECTION, AUDIO_LANGUAGE_SELECTION, SUBTITLE_LANGUAGE_SELECTION, VOLUME, BRIGHTNESS }

    private var currentMode: Mode = Mode.HIDDEN
    private val currentModeChannel = EventsChannel(currentMode)

    suspend fun blockAndObserveMode(
        onPlaybackStatusChanged: EventsSource<PlaybackStatus>,
        onNext: (Mode) -> Unit
    ) = coroutineScope {
        var hideControlsJob: Job? = null
        var isPlayerPaused = false

        launch {
            onPlaybackStatusChanged.blockAndConsumeEachNext {
                val isPaused = it == PlaybackStatus.PAUSED

                // Only a real change re-sends. For example, going to PAUSED while in PLAYBACK
                // cancels the pending hide, and no new one starts.
                if (isPlayerPaused != isPaused) {
                    isPlayerPaused = isPaused

                    // Invoke to start or cancel auto hiding controls
                    setMode(currentMode)
                }
            }
        }

        currentModeChannel.blockAndConsumeEachNext { mode ->
            hideControlsJob?.cancel()
            hideControlsJob = null

            onNext(mode)

            when (mode) {
                // PLAYBACK hides after 5000 ms only while playing. VOLUME and BRIGHTNESS hide
                // after 1000 ms even when paused.
                Mode.PLAYBACK -> if (!isPlayerPaused) {
                    hideControlsJob = launch {
                        delay(CONTROLS_HIDE_DELAY_MS)
                        setMode(Mode.HIDDEN)
                    }
                }

                Mode.VOLUME,
                Mode.BRIGHTNESS -> hideControlsJob = launch {
                    delay(PROPERTY_CHANGE_OVERLAY_HIDE_DELAY_MS)
                    setMode(Mode.HIDDEN)
                }
                else -> { /*do nothing*/
                }
            }

        }
    }

    fun tickleControls() {
        setMode(Mode.PLAYBACK)
    }

    fun hideControls() {
        setMode(Mode.HIDDEN)
    }

    fun showOptions() {
        setMode(Mode.OPTIONS)
    }

    fun expandRelated() {
        setMode(Mode.RELATED)
    }

    fun showBandwidthSelection() {
        setMode(Mode.BANDWIDTH_SELECTION)
    }

    fun showLanguageSelection() {
        setMode(Mode.AUDIO_LANGUAGE_SELECTION)
    }

    fun showSubtitleSelection() {
        setMode(Mode.SUBTITLE_LANGUAGE_SELECTION)
    }

    fun showVolumeControls() {
        setMode(Mode.VOLUME)
    }

    fun showBrightnessControls() {
        setMode(Mode.BRIGHTNESS)
    }

    /**
     * currentMode is written before sending, so the status watcher's re-send repeats the latest
     * requested mode.
     */
    internal fun setMode(mode: Mode) {
        currentMode = mode
        currentModeChannel.send(mode)
    }

    companion object {
        private const val CONTROLS_HIDE_DELAY_MS = 5000L
        private const val PROPERTY_CHANGE_OVERLAY_HIDE_DELAY_MS = 1000L
    }
}
