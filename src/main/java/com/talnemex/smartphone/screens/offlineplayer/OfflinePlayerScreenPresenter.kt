/*
 * Plays a downloaded item offline and turns player events and user gestures into screen states.
 * The presenter owns a CoroutinePlayer, a RewindController and a ControlsModeController. Its init
 * block starts three presenter-lifetime loops that feed player status, progress and state into
 * those controllers and into cached fields, then looks up the download for the initial id.
 * Attaching the view starts loading the stream, and detaching drops the surface and shows an
 * initial loading state. Player state, controls mode, volume, brightness and closing all lead to
 * updateUiState, which builds one screen state from the cached fields in a fixed priority order.
 */
package com.talnemex.smartphone.screens.offlineplayer

import com.talnemex.app.TvApplication
import com.talnemex.coroutineplayer.controls.ControlsModeController
import com.talnemex.coroutineplayer.core.CoroutinePlayer
import com.talnemex.coroutineplayer.rewind.RewindController
import com.talnemex.eventbasedplayer.state.PlayerProgress
import com.talnemex.eventbasedplayer.state.PlayerScaleType
import com.talnemex.eventbasedplayer.state.PlayerState
import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.heartbeat.HeartbeatService
import com.talnemex.libmediaplayercommon.MediaPlayerCreationHelper
import com.talnemex.libmediaplayercommon.base.player.StreamSource
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerPreferencesHelper
import com.talnemex.libmediaplayercommon.base.player.utils.VolumeHelper
import com.talnemex.libmediaplayercommon.base.states.IMediaPlayerEventsListener
import com.talnemex.mvp.MvpPresenter
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.smartphone.screens.offlineplayer.helpers.PlayerBrightnessHelper
import com.talnemex.utils.Log
import com.talnemex.v3.items.StreamItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OfflinePlayerScreenPresenter(initialContentId: String) :
    MvpPresenter<OfflinePlayerScreenView>() {

    /**
     * When the player asks to reload and restart, it goes back through loadStreamAndPlay, so the
     * stream is looked up again for the current content. Completion closes the screen.
     */
    internal val player: CoroutinePlayer = CoroutinePlayer(
        createMediaPlayer = { MediaPlayerCreationHelper.createMediaPlayer() },
        reloadStreamAndRestart = { loadStreamAndPlay() },
        doWhenCompleted = { onPlaybackCompleted() }
    )
    private val rewindController = RewindController()
    private val volumeHelper = VolumeHelper(TvApplication.instance)

    internal val controlsModeController: ControlsModeController = ControlsModeController()

    /**
     * Set when the download is missing or no offline stream can be used. While set, it wins over
     * every player state, and only Closed and loading rank above it.
     */
    private var blockedState: OfflinePlayerScreenState.Blocked? = null
    /**
     * State from player
     */
    internal var playerState: PlayerState = PlayerState.Idle()
    /**
     * Once true, updateUiState renders Closed whatever the other fields hold. Only close() sets
     * it.
     */
    private var closed = false

    private var contentId: String? = null
    /**
     * When true, the downloaded stream is ignored and loadStreamAndPlayOffline blocks with a
     * playback error.
     */
    private var onlineStreamOnly: Boolean = false
    private var content: DownloadItem? = null
    /**
     * Starts true, so renders show Loading until the stream lookup finishes or the content turns
     * out to be missing.
     */
    private var loadingStream = true
    /**
     * Current controls mode
     */
    internal var controlsMode: ControlsModeController.Mode = ControlsModeController.Mode.HIDDEN
    /**
     * Last known playback position in ms, kept across player state changes so a restart can seek
     * back. setContent resets it to null when the content changes.
     */
    internal var lastPlaybackPosition: Int? = null

    private val contentLoadingKey = Any()

    init {
        runWhilePresenterAlive {
            // Re-renders only when the mode really changes, so repeated equal modes cause no extra
            // renders.
            controlsModeController.blockAndObserveMode(player.observeStatus()) {
                if (controlsMode != it) {
                    controlsMode = it
                    updateUiState()
                }
            }
        }

        /**
         * Rewind controller works solely with the player, and has no relation to UI
         */
        runWhilePresenterAlive {
            rewindController.blockAndBindToPlayerMethods(
                player::pause,
                player::play,
                player::seekTo,
                player.observeStatus(),
                player.observeProgress()
            )
        }

        runWhilePresenterAlive {
            // Caches each new state and derives the position from it. Vod progress gives
            // positionMs, Timeshift gives offset, and anything else keeps the previous value. For
            // example, Vod at 42000 stores 42000, and a later Idle state leaves 42000 in place for
            // startStream to seek to.
            player.observeState().blockAndConsumeEachNext(true) {
                if (playerState != it) {
                    playerState = it
                    lastPlaybackPosition = (it as? PlayerState.Active)
                        ?.playbackState?.progress?.let { progress ->
                            when (progress) {
                                is PlayerProgress.Vod -> progress.positionMs
                                is PlayerProgress.Timeshift -> progress.offset
                                else -> null
                            }
                        }.takeIf { it != null } ?: lastPlaybackPosition
                    updateUiState()
                }
            }
        }

        // Runs after the observing loops are started, so state produced by the first load is
        // already being collected.
        setContent(initialContentId)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // Each attach tries to start playback. If the content has not been looked up yet,
        // loadStreamAndPlayOffline returns early and loadContentAndStart starts it instead.
        loadStreamAndPlay()
    }

    override fun onViewDetached() {
        super.onViewDetached()
        // Frees the surface and hides the controls, then renders InitialLoading only if a view is
        // still present.
        player.onSurfaceDestroyed()
        controlsModeController.hideControls()
        view?.renderState(OfflinePlayerScreenState.InitialLoading(content))
    }

    /**
     * Always reports the press as handled. With a volume or brightness overlay showing, back only
     * hides it; otherwise the screen moves to Closed.
     */
    fun handleBackPressed() = true.also {
        if (controlsMode in optionsControlsModes) {
            controlsModeController.hideControls()
        } else {
            close()
        }
    }

    private fun setContent(newContentId: String) {
        Log.d(this, "set content to $newContentId")
        // A new id, or a previous lookup that found nothing, triggers a reload. The same id with
        // content already loaded does nothing.
        if (contentId != newContentId || content == null) {
            contentId = newContentId
            lastPlaybackPosition = null
            loadContentAndStart()
        }
    }

    private fun loadContentAndStart() {
        val contentIdToLoad = contentId ?: return

        // Local flag so this load starts the stream at most once, even if its block runs again.
        var needLoadStream = true
        // Releases any previous playback before looking up the new item.
        player.release()
        controlsModeController.hideControls()
        runWhilePresenterAlive(contentLoadingKey) {
            content = DownloadsManager.getDownload(contentIdToLoad)
            when {
                content == null -> {
                    // loadingStream must be cleared here too, because Loading ranks above blocked
                    // states and would otherwise hide the error.
                    blockedState = OfflinePlayerScreenState.Blocked.PlaybackError(content)
                    loadingStream = false
                    updateUiState()
                }
                needLoadStream -> {
                    loadStreamAndPlay()
                    needLoadStream = false
                }
            }
        }
    }


    /**
     * Render state to view.
     * Do not render the state if view is absent
     */
    internal fun updateUiState() {
        // Copied into locals so the smart casts on playerState below compile, since a mutable
        // property cannot be smart cast.
        val localPlayerState = playerState
        val localBlockedState = blockedState
        val localControlsMode = controlsMode
        withView {
            renderState(
                when {
                    closed -> OfflinePlayerScreenState.Closed
                    // Loading takes priority over blocked and player states, so an error or player
                    // state stays hidden until loadingStream has been cleared.
                    loadingStream -> OfflinePlayerScreenState.Playback.Loading(
                        content = content,
                        surfaceCallbacks = player.surfaceCallbacks
                    )
                    localBlockedState != null -> localBlockedState
                    localPlayerState is PlayerState.Idle && localPlayerState.causedByError ->
                        OfflinePlayerScreenState.Blocked.PlaybackError(content)
                    // VOLUME, BRIGHTNESS and HIDDEN show bare playback. The volume value is
                    // attached only in VOLUME and the brightness value only in BRIGHTNESS. Any
                    // other mode shows the full controls.
                    localPlayerState is PlayerState.Active -> when (localControlsMode) {
                        ControlsModeController.Mode.BRIGHTNESS,
                        ControlsModeController.Mode.VOLUME,
                        ControlsModeController.Mode.HIDDEN -> OfflinePlayerScreenState.Playback.PlaybackNoUi(
                            content = content,
                            playback = localPlayerState.playbackState,
                            surfaceCallbacks = player.surfaceCallbacks,
                            showVolumeValue = volumeHelper.currentVolume.takeIf { localControlsMode == ControlsModeController.Mode.VOLUME },
                            showBrightnessValue = PlayerBrightnessHelper.getCurrentBrightness().takeIf { localControlsMode == ControlsModeController.Mode.BRIGHTNESS }
                        )
                        else -> OfflinePlayerScreenState.Playback.PlaybackControls(
                            content = content,
                            playback = localPlayerState.playbackState,
                            surfaceCallbacks = player.surfaceCallbacks
                        )
                    }
                    else -> OfflinePlayerScreenState.Playback.Loading(
                        content = content,
                        surfaceCallbacks = player.surfaceCallbacks
                    )
                }
            )
        }
    }

    fun showControls() {
        controlsModeController.tickleControls()
    }

    fun hideControls() {
        controlsModeController.hideControls()
    }

    fun onSeekReleased() {
        rewindController.onSeekReleased()
    }

    fun onSeekPressedOnPositionMs(positionMs: Int) {
        rewindController.onSeekPressedOnPositionMs(positionMs)
    }

    /**
     * The brightness is changed before re-rendering so the new value is read. The mode switch
     * itself reaches the UI through the controls-mode loop.
     */
    fun changeBrightnessBy(amount: Float) {
        controlsModeController.showBrightnessControls()
        PlayerBrightnessHelper.changeBy(amount)
        updateUiState()
    }

    fun changeVolumeBy(amount: Float) {
        controlsModeController.showVolumeControls()
        volumeHelper.changeBy(amount)
        updateUiState()
    }

    fun changeVolumeByValue(change: Int) {
        controlsModeController.showVolumeControls()
        volumeHelper.changeByValue(change)
        updateUiState()
    }

    /**
     * Does nothing unless the player is Active. A paused stream resumes, but pausing needs
     * progress that allows rewind and pause; without progress, nothing happens.
     */
    fun togglePlayPause() {
        val state = (playerState as? PlayerState.Active)?.playbackState
        if (state != null) {
            if (state.paused) {
                player.play()
            } else if (state.progress?.rewindAndPauseAllowed == true) {
                player.pause()
            }
        }
    }

    private fun onPlaybackCompleted() {
        close()
    }

    private fun close() {
        closed = true
        updateUiState()
    }

    /**
     * Load and play stream of the current content.
     */
    fun loadStreamAndPlay() {
        runWhilePresenterAlive {
            loadStreamAndPlayOffline()
        }
    }

    /**
     * Play the downloaded stream of the current content,
     * or block with a playback error if no downloaded stream is available.
     */
    internal suspend fun loadStreamAndPlayOffline() {
        // Without loaded content this returns quietly and leaves loadingStream as it was.
        val content = content ?: return

        val downloadStream = DownloadsManager.getStreamIfDownloaded(content.id)
        // Uses the offline stream only if it exists and online-only is off; otherwise the screen
        // is blocked with an error.
        if (downloadStream != null && !onlineStreamOnly) {
            startStream(downloadStream)
        } else {
            blockedState = OfflinePlayerScreenState.Blocked.PlaybackError(content)
        }
        // Runs after either branch, so the screen leaves Loading and shows playback or the error.
        loadingStream = false
        updateUiState()
    }

    /**
     * Start stream on URL, given in [stream].
     */
    internal suspend fun startStream(stream: StreamItem) {
        val contentId = contentId ?: return

        Log.d(this) { "start stream ${stream.url}" }
        // The player is loaded on the Main dispatcher.
        withContext(Dispatchers.Main) {
            // Seeks to lastPlaybackPosition when known, else to the stream's stored offset. After
            // a restart with 42000 cached, playback resumes at 42000. For new content, where the
            // cache is null, it resumes from lastVideoOffsetMs.
            val streamSource = StreamSource(
                uri = stream.url,
                seekPositionMs = lastPlaybackPosition ?: stream.lastVideoOffsetMs,
                language = PlayerPreferencesHelper.getAudioTrackDefaultLanguage(),
                id = contentId
            )
            // Either entry may be null, for example when createIfValid gets no valid heartbeat.
            // filterNotNull drops those before loading.
            val eventListeners: List<IMediaPlayerEventsListener?> = listOf(
                HeartbeatService.Companion.createIfValid(
                    url = stream.heartbeat?.url,
                    intervalMs = stream.heartbeat?.intervalMs
                ) ,
                DownloadsManager.createPlayerEventsListener(contentId)
            )
            player.load(streamSource, autoplay = true, eventsListeners = eventListeners.filterNotNull())
        }
    }

    fun onRewindPressed(direction: RewindDirection) {
        // Each rewind or scale interaction tickles the controls, as showControls does, before
        // acting on the player.
        controlsModeController.tickleControls()
        rewindController.onDirectionPressed(direction)
    }

    fun onRewindReleased() {
        controlsModeController.tickleControls()
        rewindController.onDirectionReleased()
    }

    fun switchToNextScale(scale: PlayerScaleType) {
        controlsModeController.tickleControls()
        player.setScale(scale)
    }

    companion object {
        /**
         * Modes treated as overlays: back hides them instead of closing the screen.
         */
        private val optionsControlsModes = setOf(
            ControlsModeController.Mode.VOLUME,
            ControlsModeController.Mode.BRIGHTNESS
        )
    }
}
