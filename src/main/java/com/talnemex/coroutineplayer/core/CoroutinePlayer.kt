/*
 * Exposes a media player as observable streams by overriding the event channels declared by
 * EventBasedPlayer and combining them into derived streams. Track list, selected bitrate and
 * measured bitrate merge into tracks info. Buffer length, seek events and a 500 ms timer merge
 * into progress. Those two results, plus status, sizes, buffering, DVB mode, timed text and the
 * scale controller's scale, merge into one player state. Surface events reach the player through
 * surfaceCallbacks, and setScale goes through the scale controller that feeds the state stream.
 */
package com.talnemex.coroutineplayer.core

import com.talnemex.coroutineplayer.events.EventsChannel
import com.talnemex.coroutineplayer.events.EventsSource
import com.talnemex.coroutineplayer.scale.PlayerScaleController
import com.talnemex.eventbasedplayer.EventBasedPlayer
import com.talnemex.eventbasedplayer.state.PlaybackState
import com.talnemex.eventbasedplayer.state.PlaybackStatus
import com.talnemex.eventbasedplayer.state.PlayerBandwidth
import com.talnemex.eventbasedplayer.state.PlayerLanguage
import com.talnemex.eventbasedplayer.state.PlayerProgress
import com.talnemex.eventbasedplayer.state.PlayerScaleType
import com.talnemex.eventbasedplayer.state.PlayerState
import com.talnemex.eventbasedplayer.state.Size
import com.talnemex.eventbasedplayer.state.TracksInfo
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo
import com.talnemex.libmediaplayercommon.base.player.TalneMexMediaPlayer
import com.talnemex.libmediaplayercommon.base.player.SurfaceAdapterAbstract
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerPreferencesHelper

import java.util.concurrent.TimeUnit

class CoroutinePlayer(
        createMediaPlayer: () -> TalneMexMediaPlayer,
        reloadStreamAndRestart: () -> Unit,
        doWhenCompleted: () -> Unit
) : EventBasedPlayer(createMediaPlayer, reloadStreamAndRestart, doWhenCompleted) {

    /**
     * Holds the chosen scale type; its observeScale stream is one input of the state, and
     * getScaleToSwitch is asked for the switchable scale each time an active state is built.
     */
    private val scaleController = PlayerScaleController()

    /**
     * Wraps the player's own surface handlers in the SurfaceCallbacks interface, so callers only
     * need that interface.
     */
    val surfaceCallbacks = object : SurfaceCallbacks {
        override fun onSurfaceCreated(surface: SurfaceAdapterAbstract) = this@CoroutinePlayer.onSurfaceCreated(surface)

        override fun onSurfaceDestroyed() = this@CoroutinePlayer.onSurfaceDestroyed()

        // The reported size goes to onSurfaceSizeChanged, the outSize input that is paired with
        // the video size when picking a switchable scale.
        override fun onAvailablePlayerOutputSizeChanged(size: Size) = this@CoroutinePlayer.onSurfaceSizeChanged(size)
    }

    //----------------------------------------player events----------------------------------------
    override val onSeekChangedOrCompleted = EventsChannel<Unit>(Unit)
    override val onStatusChanged = EventsChannel(PlaybackStatus.IDLE)
    override val onVideoSizeChanged = EventsChannel(Size(0, 0))
    override val onSurfaceSizeChanged = EventsChannel(Size(0, 0))
    override val onBitrateChanged = EventsChannel(0)
    /**
     * Starts from the stored bandwidth preference; when null, tracks info is given the measured
     * bitrate in its place.
     */
    override val onSelectedBitrateChanged = EventsChannel<Int?>(PlayerPreferencesHelper.getBandwidthValue())
    override val onTracksChanged = EventsChannel<List<PlayerTrackInfo>>(emptyList())
    /**
     * Nullable; the state maps null to not buffering.
     */
    override val onIsBufferingChanged = EventsChannel<Boolean?>(false)
    override val onContentChanged = EventsChannel<Content?>(null)
    override val onTimedTextChanged = EventsChannel<String?>(null)
    override val onIsDvbModeChanged = EventsChannel(false)
    /**
     * Buffer length feeds progress, which reads the current playback position again whenever
     * buffer length changes, a seek event arrives or the 500 ms interval ticks.
     */
    override val onBufferLengthMsChanged = EventsChannel(0)

    //----------------------------------------tracks info----------------------------------------
    private val onTrackInfoChanged = EventsSource.combineLatest(
            onTracksChanged,
            onSelectedBitrateChanged,
            onBitrateChanged
    ) { tracks, selectedBitrate, bitrate ->
        TracksInfo(
                bandwidths = PlayerBandwidth.fromTrackInfos(tracks, selectedBitrate ?: bitrate, bitrate),
                audioLanguages = PlayerLanguage.audioLanguages(tracks),
                subtitlesLanguages = PlayerLanguage.subtitlesLanguages(tracks)
        )
    }

    //----------------------------------------progress values----------------------------------------
    private val onProgressChanged = EventsSource.combineLatest(
            onBufferLengthMsChanged,
            onSeekChangedOrCompleted,
            EventsSource.interval(500, TimeUnit.MILLISECONDS)
    ) { bufferedTime, _, _ -> getProgress(getPlaybackPosition(), bufferedTime) }

    //----------------------------------------playback state----------------------------------------
    private val onPlayerStateChanged = EventsSource.combineLatest(
            onStatusChanged,
            onVideoSizeChanged,
            onIsBufferingChanged,
            onIsDvbModeChanged,
            onTimedTextChanged,
            onTrackInfoChanged,
            onProgressChanged,
            scaleController.observeScale(),
            onSurfaceSizeChanged
    ) { status, videoSize, isBuffering, isDvbPlaying,
        timedText, tracksInfo, progress, scaleType, outSize ->
        when (status) {
            // Only PLAYING and PAUSED fall through, giving the paused flag for an Active state
            // that also carries the scale getScaleToSwitch allows for the current video size,
            // output size and scale.
            PlaybackStatus.PLAYING -> false
            PlaybackStatus.PAUSED -> true
            // IDLE, LOADING and ERROR return early, so the other inputs are ignored; ERROR becomes
            // Idle with causedByError set.
            PlaybackStatus.IDLE -> return@combineLatest PlayerState.Idle()
            PlaybackStatus.LOADING -> return@combineLatest PlayerState.Loading
            PlaybackStatus.ERROR -> return@combineLatest PlayerState.Idle(causedByError = true)
        }.let { isPaused ->
            scaleController.getScaleToSwitch(videoSize, outSize, scaleType).let { scaleToSwitch ->
                PlayerState.Active(PlaybackState(
                        videoSize = videoSize,
                        scaleType = scaleType,
                        tracksInfo = tracksInfo,
                        isDvbPlayback = isDvbPlaying,
                        progress = progress,
                        paused = isPaused,
                        canSwitchScaleTo = scaleToSwitch,
                        buffering = isBuffering ?: false,
                        timedText = timedText
                ))
            }
        }
    }


    //----------------------------------------OUT----------------------------------------


    fun observeState(): EventsSource<PlayerState> = onPlayerStateChanged
    /**
     * The same progress stream that feeds the state, for callers needing only progress.
     */
    fun observeProgress(): EventsSource<PlayerProgress?> = onProgressChanged
    fun observeStatus(): EventsSource<PlaybackStatus> = onStatusChanged
    /**
     * The new scale reaches the state only through observeScale.
     */
    fun setScale(scale: PlayerScaleType) = scaleController.setScaleType(scale)
}
