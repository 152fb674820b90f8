/*
 * Binds the offline player's playback controls to the player state, and passes button, touch and
 * seek-bar input to the callbacks it is given. Nearly every input checks the last state passed to
 * update() and only fires its callback while that state is PlaybackControls. Rewind releases are
 * the exception and are always sent. update() shows the time texts, the seek bar, the play/pause
 * icon and the volume or brightness indicator. While the user is seeking, and for a short delay
 * after release, update() leaves the seek bar alone so the thumb is not pulled back to the
 * player's old position.
 */
package com.talnemex.smartphone.screens.offlineplayer.holders

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import com.talnemex.eventbasedplayer.state.PlayerProgress
import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.kotlin.extensions.view.visible
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.offlineplayer.OfflinePlayerScreenState
import com.talnemex.utils.PlayerTimeFormatter
import com.talnemex.widgets.ImageProgressBar

class PlaybackControlsHolder(
    rootView: View,
    togglePlayPause: () -> Unit,
    onRewindPressed: (direction: RewindDirection) -> Unit,
    onRewindReleased: () -> Unit,
    onSeekPressedOnPositionMs: (positionMs: Int) -> Unit,
    onSeekReleased: () -> Unit
) {
    private val currentTime: TextView =
        rootView.findViewById(R.id.currentTime)
    private val duration: TextView =
        rootView.findViewById(R.id.duration)
    private val positionSeekBar: SeekBar =
        rootView.findViewById(R.id.seekBar)
    private val playPause: ImageButton =
        rootView.findViewById(R.id.playPause)
    private val forward: ImageButton =
        rootView.findViewById(R.id.forward)
    private val rewind: ImageButton =
        rootView.findViewById(R.id.rewind)
    private val propertyChangeImageFull: ImageProgressBar =
        rootView.findViewById(R.id.propertyChangeImageFull)
    private val propertyChangeImageEmpty: ImageProgressBar =
        rootView.findViewById(R.id.propertyChangeImageEmpty)
    private val propertyChangeImageContainer: FrameLayout =
        rootView.findViewById(R.id.propertyChangeImageContainer)
    /**
     * This is the last state given to update(), and the listeners read it. It is null until the
     * first update, so before then every press is ignored.
     */
    private var state: OfflinePlayerScreenState? = null
    /**
     * While true, update() does not write max, progress or secondaryProgress on the seek bar.
     */
    private var seekBarTouchMode: Boolean = false
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. It tells a drag apart from a
     * single user change that comes without tracking callbacks.
     */
    private var seekBarDragging: Boolean = false
    /**
     * When posted after a release, this runnable lets update() drive the seek bar again.
     */
    private val stopTrackingSeekTouchRunnable: Runnable =
        Runnable { seekBarTouchMode = false }
    companion object {
        /**
         * After each release, update() keeps off the seek bar for this long.
         */
        private const val SEEK_TRACKING_RELEASE_DELAY_MS =  500L
    }

    init {
        playPause.setOnClickListener {
            if (state is OfflinePlayerScreenState.Playback.PlaybackControls) {
                togglePlayPause()
            }
        }
        // Returning true consumes the whole gesture so ACTION_UP reaches this listener;
        // ACTION_CANCEL also sends a release, and releases are sent whatever the current state.
        forward.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> if (state is OfflinePlayerScreenState.Playback.PlaybackControls) {
                    onRewindPressed(RewindDirection.FORWARD)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onRewindReleased()
            }
            true
        }
        rewind.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> if (state is OfflinePlayerScreenState.Playback.PlaybackControls) {
                    onRewindPressed(RewindDirection.BACKWARD)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onRewindReleased()
            }
            true
        }
        positionSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // The seek bar's max is the duration in ms, so progress is a position in ms. A user
            // change outside a drag is ended at once by calling onStopTrackingTouch, so it
            // produces both a press and a release.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    seekBarTouchMode = true
                    if (state is OfflinePlayerScreenState.Playback.PlaybackControls) {
                        onSeekPressedOnPositionMs(progress)
                    }
                    if (!seekBarDragging) {
                        onStopTrackingTouch(seekBar)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Cancels the delayed reset left by an earlier release, so it cannot clear touch
                // mode in the middle of this drag.
                positionSeekBar.removeCallbacks(stopTrackingSeekTouchRunnable)
                seekBarTouchMode = true
                seekBarDragging = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBarDragging = false
                // Removing the runnable before posting keeps only one pending reset, so the delay
                // always counts from the latest release.
                positionSeekBar.removeCallbacks(stopTrackingSeekTouchRunnable)
                if (state is OfflinePlayerScreenState.Playback.PlaybackControls) {
                    onSeekReleased()
                }
                positionSeekBar.postDelayed(stopTrackingSeekTouchRunnable, SEEK_TRACKING_RELEASE_DELAY_MS)
            }
        })
    }

    fun update(state: OfflinePlayerScreenState) {
        this.state = state
        // This is null for states other than Playback. Then only the indicator container is
        // changed, and it is hidden.
        val playerState = (state as? OfflinePlayerScreenState.Playback)?.playback

        (playerState?.progress as? PlayerProgress.Vod)?.let { playerProgress ->
            currentTime.text = PlayerTimeFormatter.format(playerProgress.positionMs / 1000)
            duration.text = PlayerTimeFormatter.format(playerProgress.durationMs / 1000)

            if (!seekBarTouchMode) {
                // For example, durationMs 120000, positionMs 30000 and bufferedMs 10000 give max
                // 120000, progress 30000 and secondaryProgress 40000.
                positionSeekBar.max = playerProgress.durationMs
                positionSeekBar.progress = playerProgress.positionMs
                positionSeekBar.secondaryProgress = playerProgress.positionMs + playerProgress.bufferedMs
            }
        }

        playerState?.let {
            // The icon shows the action a tap will do: play while paused, pause while playing.
            playPause.setImageResource(
                if (it.paused) R.drawable.ic_play
                else R.drawable.ic_pause
            )
        }

        // Volume is checked first, and its return keeps the container visible, so volume wins when
        // both values are set.
        if (state is OfflinePlayerScreenState.Playback.PlaybackNoUi) {
            val showVolumeValue = state.showVolumeValue
            if (showVolumeValue != null) {
                propertyChangeImageEmpty.setImageResource(R.drawable.volume_min)
                propertyChangeImageFull.setImageResource(R.drawable.volume_max)
                propertyChangeImageEmpty.setProgress(showVolumeValue)
                propertyChangeImageFull.setProgress(showVolumeValue)
                propertyChangeImageContainer.visible = true
                return
            }
        }

        if (state is OfflinePlayerScreenState.Playback.PlaybackNoUi) {
            val brightnessValue = state.showBrightnessValue
            if (brightnessValue != null) {
                propertyChangeImageEmpty.setImageResource(R.drawable.brightness_min)
                propertyChangeImageFull.setImageResource(R.drawable.brightness_max)
                propertyChangeImageEmpty.setProgress(brightnessValue)
                propertyChangeImageFull.setProgress(brightnessValue)
                propertyChangeImageContainer.visible = true
                return
            }
        }

        // Reached when the state is not PlaybackNoUi or neither value is set.
        propertyChangeImageContainer.visible = false
    }
}
