/*
 * Connects the audio player screen to the shared media controller. While a view is attached, it
 * re-renders from each playback state the controller emits. It asks the controller to update its
 * data whenever the HUD reports OPENED. Each user control (play/pause, seek, rewind, skip, stop)
 * is passed directly to the controller.
 */
package com.talnemex.smartphone.screens.audioshowPlayer

import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.libhud.HudPlayer
import com.talnemex.libhud.HudState
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.smartphone.screens.audioshowPlayer.state.helper.AudioPlayerStateHelper
import com.talnemex.utils.MediaControllerManager

class AudioPlayerPresenter : MvpPresenter<AudioPlayerContract.View>(), AudioPlayerContract.Presenter {

    override fun onViewAttached() {
        super.onViewAttached()
        runWhileViewAttached(
            MediaControllerManager.observeState().toTask(onNext = { state: MediaControllerManager.PlaybackInfo? ->
                withView { renderState(AudioPlayerStateHelper.toAudioPlayerState(state)) }
            })
        )

        // Only the OPENED state triggers an update; every other HUD state is ignored.
        runWhileViewAttached(
            HudPlayer.observeHudState().toTask(onNext = {
                if (it == HudState.OPENED)
                    MediaControllerManager.updateData()
            })
        )
    }

    override fun togglePlayPause() = MediaControllerManager.togglePlayPause()

    /**
     * The position arrives as Int milliseconds and is widened to Long for the controller.
     */
    override fun onSeekPressedOnPositionMs(position: Int) = MediaControllerManager.seekTo(position.toLong())

    /**
     * The seek is already applied on press, so release has nothing to do.
     */
    override fun onSeekReleased() {}

    override fun rewindPressed(direction: RewindDirection) =
        MediaControllerManager.rewindPressed(AudioPlayerStateHelper.getRewindDirection(direction))

    override fun skipNext() {
        MediaControllerManager.skipToNext()
    }

    override fun skipPrevious() {
        MediaControllerManager.skipToPrevious()
    }

    override fun stopAudioPlaying() {
        MediaControllerManager.stopAudioPlaying()
    }
}
