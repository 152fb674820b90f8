/*
 * Models the offline player screen as a fixed set of states, most of them holding an optional
 * downloaded item. The playback states also carry surface callbacks and a nullable playback state.
 * Because the type is sealed, a `when` over it must cover every state.
 */
package com.talnemex.smartphone.screens.offlineplayer

import com.talnemex.coroutineplayer.core.SurfaceCallbacks
import com.talnemex.eventbasedplayer.state.PlaybackState
import com.talnemex.smartphone.features.downloads.DownloadItem

sealed class OfflinePlayerScreenState {
    /**
     * Defaults to null; every concrete state except Closed overrides it, so Closed is the only one
     * that always has no item.
     */
    open val content: DownloadItem? = null

    data class InitialLoading(
        override val content: DownloadItem?,
    ) : OfflinePlayerScreenState()

    object Closed : OfflinePlayerScreenState()

    sealed class Blocked : OfflinePlayerScreenState() {
        data class PlaybackError(
            override val content: DownloadItem?,
        ) : Blocked()
    }

    sealed class Playback : OfflinePlayerScreenState() {
        abstract val playback: PlaybackState?
        abstract val surfaceCallbacks: SurfaceCallbacks

        data class Loading(
            override val content: DownloadItem?,
            override val surfaceCallbacks: SurfaceCallbacks,
        ) : Playback() {
            /**
             * Fixed to null, so Loading always reports no playback state.
             */
            override val playback: PlaybackState? = null
        }

        /**
         * Unlike PlaybackControls, this state also carries nullable volume and brightness floats
         * alongside the playback data.
         */
        data class PlaybackNoUi(
            override val content: DownloadItem?,
            override val playback: PlaybackState?,
            override val surfaceCallbacks: SurfaceCallbacks,
            val showVolumeValue: Float?,
            val showBrightnessValue: Float?,
        ) : Playback()

        data class PlaybackControls(
            override val content: DownloadItem?,
            override val playback: PlaybackState?,
            override val surfaceCallbacks: SurfaceCallbacks,
        ) : Playback()
    }
}
