/*
 * Turns player track info into a list of video bandwidth options and keeps that list, the selected
 * option and the current option in one state object that is pushed to the view. setPlayerTracks
 * rebuilds the state, selectBandwidth and selectAuto change the current option and report it
 * through the callback, and updateBuffering drives the buffering indicator.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.tv.player.PlayerTrackInfo
import com.talnemex.v3.contract.PlaybackBandwidth
import kotlin.properties.Delegates

class PlaybackBandwithPresenter(
        private val onBandwidth: (PlaybackBandwidth.BandwidthItem) -> Unit)
    : MvpPresenter<PlaybackBandwidth.View>(), PlaybackBandwidth.Presenter {
    /**
     * Every assignment, including the reset in clean, calls setBandwithState on the view; nothing
     * is sent while no view is attached.
     */
    private var currentState by Delegates.observable(PlaybackBandwidth.BandwidthState()) { _, _, new ->
        view?.setBandwithState(new)
    }

    fun setPlayerTracks(tracks: List<PlayerTrackInfo>) {
        val videoTracks = tracks.filter { it.isVideoTrack }
        val bandwidths = videoTracks.map { PlaybackBandwidth.BandwidthItem(it.id, it.name, it.isAudio, it.bitrate, it.isAuto) }
        // Both lookups return null when nothing matches, because indexOfFirst gives -1 and
        // getOrNull(-1) is null. For example, tracks [auto and playing, 720p] give current = the
        // auto item and selected = null.
        currentState = PlaybackBandwidth.BandwidthState(
                bandwidths = bandwidths,
                selected = videoTracks.indexOfFirst { it.isPlayback && !it.isAuto }.let { bandwidths.getOrNull(it) },
                current = videoTracks.indexOfFirst { it.isPlayback }.let { bandwidths.getOrNull(it) }
        )
    }

    override fun selectBandwidth(bandwidth: PlaybackBandwidth.BandwidthItem) {
        // Only current changes; selected keeps its value from the last setPlayerTracks.
        currentState = currentState.copy(current = bandwidth)
        onBandwidth(bandwidth)
    }

    fun selectAuto() {
        currentState.bandwidths.firstOrNull { it.isAuto }?.let {
            selectBandwidth(it)
            // Auto mode shows the indicator with bitrate 0; if the list has no auto item, nothing
            // happens at all.
            view?.showBufferingState(0, true)
        }
    }

    fun updateBuffering(bitrate: Int) {
        // Any negative bitrate hides the indicator instead of showing it.
        if (bitrate < 0) {
            view?.hideBufferingState()
        } else {
            view?.showBufferingState(
                    bitrate,
                    currentState.selected?.isAuto == true
            )
        }
    }

    fun clean() {
        currentState = PlaybackBandwidth.BandwidthState()
    }

    fun isAudioPlaying() = currentState.current?.isAudio == true
}
