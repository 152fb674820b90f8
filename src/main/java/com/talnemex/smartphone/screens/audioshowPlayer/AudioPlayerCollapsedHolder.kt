/*
 * Drives the collapsed player bar: it forwards taps to the callbacks given at construction,
 * redraws text, progress and the play/pause icon from each new player state, and fades out or
 * hides the bar as the bottom sheet moves. Progress and the position/duration text are shown only
 * for AOD content.
 */
package com.talnemex.smartphone.screens.audioshowPlayer

import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talnemex.kotlin.extensions.view.setInvisible
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioContentExtras
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioContentMetadata
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioPlayerState
import com.talnemex.utils.PlayerTimeFormatter
import com.talnemex.widgets.BaseImageView

class AudioPlayerCollapsedHolder(
    private val collapsedControls: View,
    togglePlayPause: () -> Unit,
    stopAudioPlaying: () -> Unit,
    onClick: () -> Unit
) {

    private val close = collapsedControls.findViewById<ImageView>(R.id.close)
    private val playPause = collapsedControls.findViewById<ImageView>(R.id.playPause)
    private val logo = collapsedControls.findViewById<BaseImageView>(R.id.logo)
    private val title = collapsedControls.findViewById<TextView>(R.id.title)
    private val subtitle = collapsedControls.findViewById<TextView>(R.id.subtitle)
    private val progressAndDuration = collapsedControls.findViewById<TextView>(R.id.progressAndDuration)
    private val progress = collapsedControls.findViewById<ProgressBar>(R.id.progress)

    /**
     * The callbacks are bound once here and are not stored, so they cannot be swapped later.
     */
    init {
        collapsedControls.setOnClickListener { onClick() }
        close.setOnClickListener { stopAudioPlaying() }
        playPause.setOnClickListener { togglePlayPause() }
    }

    fun updateMetadata(metadata: AudioContentMetadata) {
        title.text = metadata.title
        subtitle.text = metadata.subtitle
        // The bar's maximum is the raw duration, so the progress values set in updateState must
        // use the same units.
        progress?.max = metadata.duration.toInt()
        logo.setImageBitmap(metadata.logo)
    }

    fun updateState(state: AudioPlayerState) {
        // States other than PlaybackState are ignored, and the bar keeps its previous content.
        if (state is AudioPlayerState.PlaybackState) {
            updateMetadata(state.metadata)
            val isAod = state.extras.type == AudioContentExtras.Type.AOD
            progress.setVisible(isAod)
            progressAndDuration.setVisible(isAod)

            if (isAod) {
                progress?.progress = state.playbackState.position.toInt()
                progress?.secondaryProgress = state.playbackState.bufferedPosition.toInt()

                // Durations and positions are in milliseconds and are cut to whole seconds before
                // formatting. For example, 95_900 becomes 95.
                val duration = state.metadata.duration.toInt() / 1000
                val position = state.playbackState.position.toInt() / 1000
                progressAndDuration.text = progressAndDuration.resources.getString(
                    R.string.position_slash_duration,
                    PlayerTimeFormatter.format(position),
                    PlayerTimeFormatter.format(duration)
                )
            }

            // Buffering counts as playing, so the pause icon stays while playback stalls to load.
            val isPlaying =
                state.playbackState.state == PlaybackStateCompat.STATE_PLAYING || state.playbackState.state == PlaybackStateCompat.STATE_BUFFERING
            playPause.setImageResource(if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play)

        }
    }

    fun animateWithOffset(offset: Float) {
        // Alpha falls linearly from 1 at offset 0 to 0 at offset 0.5 and stays 0 after that. For
        // example, offset 0.25 gives 1 − 0.5 = 0.5.
        collapsedControls.alpha = if (offset < 0.5) (1 - offset / 0.5f) else 0f
    }

    /**
     * When expanded, the bar is made invisible and its alpha is also forced to 0, so it is fully
     * transparent even if the last slide offset left it partly visible.
     */
    fun onBottomSheetStateChanged(state: Int) {
        val isExpanded = (state == BottomSheetBehavior.STATE_EXPANDED)
        collapsedControls.setInvisible(isExpanded)
        if (isExpanded) {
            collapsedControls.alpha = 0f
        }
    }
}
