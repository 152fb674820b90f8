/*
 * Defines the two sides of the audio player's MVP pair: the view renders whole player states, and
 * the presenter receives playback commands such as seeking, rewinding, skipping and stopping.
 */
package com.talnemex.smartphone.screens.audioshowPlayer

import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioPlayerState

object AudioPlayerContract {
    interface View {
        fun renderState(state: AudioPlayerState)
    }

    interface Presenter {
        fun togglePlayPause()
        fun rewindPressed(direction: RewindDirection)
        fun onSeekReleased()
        /**
         * Seeking is reported in two steps, a press at a position in milliseconds and then a
         * separate release.
         */
        fun onSeekPressedOnPositionMs(position: Int)
        fun skipPrevious()
        fun skipNext()
        fun stopAudioPlaying()
    }
}
