/*
 * Wraps a media player created on demand and an optional DVB path, and republishes their callbacks
 * as PlayerEvent streams that subclasses provide. load stores a Content and starts it, and
 * startPlayerInternal releases any current player or DVB session before trying DVB. When DVB can't
 * take the content, it creates a fresh media player bound to the current surface. Playback starts
 * only while a surface exists, so onSurfaceCreated restarts the stored content and
 * onSurfaceDestroyed tears the player down. Seeks are serialized: while one is in flight, newer
 * targets overwrite pendingSeekPosition, and a play request is deferred until onSeekComplete
 * drains the queue. On release the last position is remembered with its source id and reapplied by
 * the next load of the same id.
 */
package com.talnemex.eventbasedplayer

import android.graphics.PixelFormat
import android.media.AudioManager
import android.os.Build
import com.talnemex.eventbasedplayer.state.PlaybackStatus
import com.talnemex.eventbasedplayer.state.PlayerBandwidth
import com.talnemex.eventbasedplayer.state.PlayerLanguage
import com.talnemex.eventbasedplayer.state.PlayerProgress
import com.talnemex.eventbasedplayer.state.Size
import com.talnemex.utils.ThreadUtils
import com.talnemex.libmediaplayercommon.base.player.DvbManager
import com.talnemex.libmediaplayercommon.base.player.PlayerQOS
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo
import com.talnemex.libmediaplayercommon.base.player.TalneMexMediaPlayer
import com.talnemex.libmediaplayercommon.base.player.StreamSource
import com.talnemex.libmediaplayercommon.base.player.SurfaceAdapter
import com.talnemex.libmediaplayercommon.base.player.SurfaceAdapterAbstract
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerPreferencesHelper
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils
import com.talnemex.libmediaplayercommon.base.states.AbstractMediaPlayerEventsListener
import com.talnemex.libmediaplayercommon.base.states.IMediaPlayerEventsListener
import com.talnemex.utils.LogTv
import com.talnemex.utils.lifecycle.LastStartedActivityLink
import kotlin.math.abs
import kotlin.math.absoluteValue

/**
 * Base player that turns TalneMexMediaPlayer and DvbManager callbacks into PlayerEvent streams.
 * Subclasses supply the events; the UI thread is used via ThreadUtils for the public calls that
 * change playback.
 */
abstract class EventBasedPlayer(
    private val createMediaPlayer: () -> TalneMexMediaPlayer,
    private val reloadStreamAndRestart: () -> Unit,
    private val doWhenCompleted: () -> Unit = {}
) {
    // Set by onSurfaceCreated and cleared by onSurfaceDestroyed; while null, startPlayerInternal
    // still releases the old player but creates no new one.
    private var surface: SurfaceAdapterAbstract? = null
    // Kept across surface loss so onSurfaceCreated can restart it; cleared only by onReleased.
    private var content: Content? = null

    var player: TalneMexMediaPlayer? = null
        private set
    // Mirrors the last status sent through onStatusChanged; onSeekComplete reads it to decide
    // whether to keep reporting the seek target.
    private var currentStatus = PlaybackStatus.IDLE

    // Target of the seek in flight; getPlaybackPosition prefers it over the player's own position
    // so the reported position does not jump back during a seek.
    private var currentSeekPosition: Int? = null
    // Latest seek requested while another was running; only the newest survives, and
    // onSeekComplete issues it next.
    private var pendingSeekPosition: Int? = null
    // Set when play is requested during a seek, so resumeInternal runs once the chain of seeks has
    // finished.
    private var resumeWhenSeekCompleted: Boolean = false
    private var seekInProgress: Boolean = false

    // Captured by releasePlayerInternal; load applies the position only when the new source
    // carries the same id.
    private var lastPlayedPosition: Int? = null
    private var lastPlayedId: String? = null
    private var isDvbMode: Boolean = false

    protected abstract val onStatusChanged: PlayerEvent<PlaybackStatus>
    protected abstract val onTimedTextChanged: PlayerEvent<String?>
    protected abstract val onTracksChanged: PlayerEvent<List<PlayerTrackInfo>>
    protected abstract val onBitrateChanged: PlayerEvent<Int>
    protected abstract val onSelectedBitrateChanged: PlayerEvent<Int?>
    protected abstract val onSeekChangedOrCompleted: PlayerEvent<Unit>
    protected abstract val onVideoSizeChanged: PlayerEvent<Size>
    protected abstract val onSurfaceSizeChanged: PlayerEvent<Size>
    protected abstract val onBufferLengthMsChanged: PlayerEvent<Int>
    protected abstract val onContentChanged: PlayerEvent<Content?>
    protected abstract val onIsDvbModeChanged: PlayerEvent<Boolean>
    protected abstract val onIsBufferingChanged: PlayerEvent<Boolean?>

    fun playIfContentLoaded(): Boolean {
        // Resumes the existing player, or defers the resume behind a running seek; otherwise
        // restarts the stored content. Returns false only when there is neither a player nor
        // content.
        return resumeInternal() || content?.also { startPlayerInternal(it) } != null
    }

    fun load(
        source: StreamSource,
        dvbPosition: Int? = null,
        autoplay: Boolean = false,
        eventsListeners: List<IMediaPlayerEventsListener> = emptyList()
    ) {
        // Releasing while playing a source and later loading a source with the same id starts at
        // the saved position; any other id leaves seekPositionMs unchanged.
        lastPlayedPosition?.takeIf {
            lastPlayedId == source.id
        }?.let {
            source.seekPositionMs = it
        }
        content = Content(source, dvbPosition, autoplay, eventsListeners).also {
            startPlayerInternal(it)
        }
        onContentChanged.send(content!!)
    }

    fun play() = ThreadUtils.runOnUiThread {
        LogTv.d(this, "play")
        if (!resumeInternal()) {
            content?.let { startPlayerInternal(it) }
        }
    }

    fun seekTo(positionMs: Int) = ThreadUtils.runOnUiThread {
        // A running seek absorbs new requests, so several quick seeks end at the last target. The
        // event below is sent in both branches so listeners read the new position immediately.
        if (seekInProgress) {
            pendingSeekPosition = positionMs
        } else {
            // A direct seek cancels any resume deferred by an earlier seek.
            resumeWhenSeekCompleted = false
            player?.also {
                seekInProgress = true
                seekAsyncInternal(it, positionMs)
            }
        }
        onSeekChangedOrCompleted.send(Unit)
    }

    private fun resumeInternal(): Boolean {
        // Reports success even though the actual resume happens later in onSeekComplete.
        if (seekInProgress) {
            resumeWhenSeekCompleted = true
            return true
        }
        // Clearing the seek target makes getPlaybackPosition fall back to the player's reported
        // position.
        currentSeekPosition = null
        return player?.let {
            it.resumeAsync()
            onStatusChanged(PlaybackStatus.PLAYING)
            true
        } ?: false
    }

    fun pause() {
        LogTv.d(this, "pause")
        ThreadUtils.runOnUiThread {
            player?.also {
                it.pauseAsync()
                onStatusChanged(PlaybackStatus.PAUSED)
            }
        }
    }

    fun unbindPlayerListeners() {
        player?.apply {
            setOnQOSListener(null)
            setOnTimedTextListener(null)
            removeMediaPlayerEventsListener(mediaPlayerEventsListener)
        }
    }

    fun release() = ThreadUtils.runOnUiThread {
        releaseAndSetStatus(PlaybackStatus.IDLE)
    }

    // Priority: queued seek, then running seek target, then the player's position, and -1 when
    // there is no player.
    protected fun getPlaybackPosition() =
        pendingSeekPosition ?: currentSeekPosition ?: player?.currentPosition ?: -1

    // Duration sign picks the kind: 0 gives null, -1 is live, other negatives are a timeshift
    // window, positives are VOD. Example: duration -3600000 with position -120000 gives
    // Timeshift(offset 120000, maxOffset 3600000).
    protected fun getProgress(position: Int, bufferLength: Int): PlayerProgress? =
        (player?.duration ?: -1).let {
            when {
                it == 0 -> null
                it == -1 -> PlayerProgress.Live
                it < 0 -> PlayerProgress.Timeshift(
                    offset = position.absoluteValue,
                    maxOffset = abs(it),
                    bufferedMs = bufferLength
                )
                else -> PlayerProgress.Vod(
                    positionMs = position,
                    durationMs = it,
                    bufferedMs = bufferLength
                )
            }
        }

    fun onSurfaceCreated(surface: SurfaceAdapterAbstract) {
        this.surface = surface
        content?.also {
            startPlayerInternal(it)
        }
    }

    fun onSurfaceSizeChanged(size: Size) {
        onSurfaceSizeChanged.send(size)
    }

    // Content is kept, so a new surface restarts it; listeners are told the surface size is now
    // 0x0.
    fun onSurfaceDestroyed() {
        surface = null
        releasePlayerInternal()
        onSurfaceSizeChanged(Size(0, 0))
    }

    fun setBandwidth(bandwidth: PlayerBandwidth) {
        // Stored before being applied so players created later pick the same bitrate in
        // startPlayerPlayback.
        PlayerPreferencesHelper.setBandwidthValue(bandwidth.bitrate)
        player?.selectBandwidth(bandwidth.bitrate, PlayerPreferencesHelper.getBandwidthLimit())
        onSelectedBitrateChanged.send(bandwidth.bitrate)
    }

    fun setLanguage(language: PlayerLanguage) {
        when (language.type) {
            // Choosing audio also picks subtitles: the language of the timed-text track whose name
            // equals the audio track name, or "und" when none matches. Both choices are saved as
            // defaults.
            PlayerLanguage.Type.AUDIO -> {
                PlayerPreferencesHelper.setAudioTrackDefaultLanguage(language.code)
                val subtitles = getSubtitlesDefaultByAudio(language.trackName.orEmpty())
                PlayerPreferencesHelper.setTimedTextTrackDefaultLanguage(subtitles)
                player?.selectLanguage(language.code, subtitles)
                onTracksChanged()
            }
            PlayerLanguage.Type.SUBTITLES -> {
                PlayerPreferencesHelper.setTimedTextTrackDefaultLanguage(language.code)
                player?.selectLanguage(
                    PlayerPreferencesHelper.getAudioTrackDefaultLanguage(),
                    language.code
                )
                onTracksChanged()
            }
            else -> {
            }
        }
    }

    private fun getSubtitlesDefaultByAudio(audioLanguageTrackName: String): String {
        // Also yields "und" when there is no player or no track list.
        return player?.tracks
            ?.firstOrNull { it.isTimedTextTrack && it.name == audioLanguageTrackName }
            ?.language ?: "und"
    }

    // Both backends are released before either is started, so only one is active; the release
    // itself sends cleared track, buffer and size events after LOADING.
    private fun startPlayerInternal(content: Content) {
        onStatusChanged(PlaybackStatus.LOADING)

        releasePlayerInternal()
        releaseDvbInternal()
        // Without a surface nothing starts and the status stays LOADING until onSurfaceCreated.
        surface?.apply {
            if (!startDvbPlayback(content, this)) {
                startPlayerPlayback(content, this)
            }
        }
    }

    private fun startDvbPlayback(content: Content, surface: SurfaceAdapterAbstract): Boolean {
        // DVB is used only when the manager is available, the content has a dvbPosition, the
        // signal is present and that position has content. Otherwise stopPlay is called and false
        // sends playback to the media player.
        if (DvbManager.getInstance().isAvailable()) {
            val position = content.dvbPosition
            if (position != null) {
                DvbManager.getInstance().connect(dvbCallback)
                if (!DvbManager.getInstance().isSignalLost && DvbManager.getInstance()
                        .hasContent(position)
                ) {
                    if (surface is SurfaceAdapter) {
                        // Surface pixel format depends on SDK level; levels above LOLLIPOP and
                        // below N leave the format unchanged.
                        when {
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP -> {
                                surface.holder.setFormat(258)
                            }
                            Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                                surface.holder.setFormat(PixelFormat.RGBA_8888)
                            }
                        }
                    }
                    // Set before startPlay because onDvbStartPlay checks isDvbMode to choose
                    // between reporting PLAYING and reloading.
                    setDvbMode(true)
                    DvbManager.getInstance().startPlay(position)
                    return true
                }
            }
            DvbManager.getInstance().stopPlay()
        }
        return false
    }

    private fun onDvbStartPlay() {
        // A start callback arriving while DVB mode is off, such as after releaseDvbInternal,
        // restarts through reloadStreamAndRestart instead.
        if (isDvbMode) {
            onStatusChanged(PlaybackStatus.PLAYING)
        } else {
            reloadStreamAndRestart()
        }
    }

    private fun onDvbSignalLost() {
        reloadStreamAndRestart()
    }

    private fun startPlayerPlayback(content: Content, surface: SurfaceAdapterAbstract) {
        // createMediaPlayer may hand back an already prepared player. Unprepared players get full
        // setup; prepared and complete ones trigger doWhenCompleted; others are reattached and
        // resumed.
        val player = createMediaPlayer().apply {
            setScreenOnWhilePlaying(true)
            surface.setToPlayer(this)
            LogTv.d(this@EventBasedPlayer, "player prepared=", isPrepared, ", status = ", currentStatus)
            setOnQOSListener(object : PlayerQOS.IMediaPlayerQOSListener {
                override fun onNotify(qos: PlayerQOS) {
                    onBufferLengthMsChanged.send(qos.mBufferLengthMsec)
                }
            })
            setOnTimedTextListener { mp, s ->
                onTimedTextChanged.send(s)
            }
            // Added in every branch; the content's own listeners are added only in the unprepared
            // branch.
            addMediaPlayerEventsListener(mediaPlayerEventsListener)
            if (!isPrepared) {
                content.eventsListeners.forEach(this::addMediaPlayerEventsListener)
                PlayerUtils.onSpbPlayerCreated(this)
                setAudioStreamType(AudioManager.STREAM_MUSIC)
                setDataSource(content.source)
                prepareAsync()
                // Bandwidth comes from stored preferences and is applied after prepareAsync.
                selectBandwidth(
                    PlayerPreferencesHelper.getBandwidthValue(),
                    PlayerPreferencesHelper.getBandwidthLimit()
                )
            } else if (isComplete) {
                doWhenCompleted()
            } else ThreadUtils.postOnUiThread {
                onSurfaceChanged()
                if (!isPlaying()) {
                    resumeAsync()
                }
                onStatusChanged(PlaybackStatus.PLAYING)
                onTracksChanged()
                tracks?.firstOrNull { it.isPlayback }?.let {
                    onBitrateChanged.send(it.bitrate)
                }
            }
        }
        // Assigned only after setup, so callbacks fired during the apply block still see player as
        // null, as left by releasePlayerInternal.
        this.player = player
    }

    private fun seekAsyncInternal(player: TalneMexMediaPlayer, position: Int) {
        // The queued target is cleared once it is being serviced, so onSeekComplete does not
        // repeat it.
        currentSeekPosition = position
        player.seekToAsync(position)
        pendingSeekPosition = null
    }

    private fun releaseAndSetStatus(status: PlaybackStatus) {
        // Shared by explicit release, completion and errors; the status argument is what listeners
        // see last.
        releasePlayerInternal()
        releaseDvbInternal()
        onReleased(status)
    }

    private fun onReleased(status: PlaybackStatus) {
        // Cleared so play or a new surface does not restart released content.
        content = null
        onStatusChanged(status)
        // When DVB is available, the surface is recreated for the most recently started activity.
        if (DvbManager.getInstance().isAvailable()) {
            surface?.recreateSurface(LastStartedActivityLink.getActivity())
        }
    }

    private fun onCompleted() {
        releaseAndSetStatus(PlaybackStatus.IDLE)
        // Completion discards the position saved by the release above, so reloading the same
        // source starts from the beginning.
        lastPlayedId = null
        lastPlayedPosition = null
        doWhenCompleted()
    }

    internal fun onTracksChanged() {
        onTracksChanged.send(player?.tracks?.toList() ?: emptyList())
    }

    private fun onPrepared() {
        // Autoplay resumes without sending PLAYING here; that status comes from
        // MEDIA_INFO_FIRST_FRAME_RENDERED in onInfo.
        if (content?.autoplay == true) {
            currentSeekPosition = null
            player?.resumeAsync()
        } else {
            onStatusChanged(PlaybackStatus.PAUSED)
        }
        // Saved audio and subtitle defaults are applied to each newly prepared player.
        player?.selectLanguage(
            PlayerPreferencesHelper.getAudioTrackDefaultLanguage(),
            PlayerPreferencesHelper.getTimedTextTrackDefaultLanguage()
        )
        onTracksChanged()
    }

    internal fun onStatusChanged(status: PlaybackStatus) {
        currentStatus = status
        onStatusChanged.send(status)
    }

    private fun onSeekComplete() {
        player?.let {
            // Each completion starts the next queued target; seekInProgress stays true until no
            // target is queued.
            if (pendingSeekPosition != null) {
                seekAsyncInternal(it, pendingSeekPosition!!)
            } else {
                seekInProgress = false
                if (resumeWhenSeekCompleted) {
                    resumeInternal()
                } else {
                    // While paused, the seek target is kept so getPlaybackPosition keeps reporting
                    // it.
                    if (currentStatus != PlaybackStatus.PAUSED) {
                        currentSeekPosition = null
                    }
                    onSeekChangedOrCompleted.send(Unit)
                }
            }
        }
    }

    private fun onError(what: Int, extra: Int) {
        LogTv.d(this, "onError $what $extra")
        // This code restarts through the reload callback; any other error releases, clears content
        // and reports ERROR.
        if (what == PLAYER_ERROR_HTTP_401) {
            reloadStreamAndRestart()
        } else {
            releaseAndSetStatus(PlaybackStatus.ERROR)
        }
    }

    private fun onInfo(what: Int, extra: Int) {
        LogTv.d(this, "onInfo $what $extra")
        // Player-specific info codes
        when (what) {
            TalneMexMediaPlayer.MEDIA_INFO_BUFFER_LENGTH -> onBufferLengthMsChanged.send(extra)
            // A negative extra means buffering ended; zero or above means buffering.
            TalneMexMediaPlayer.MEDIA_INFO_BUFFERING -> onIsBufferingChanged.send(extra >= 0)
            TalneMexMediaPlayer.MEDIA_INFO_BANDWIDTH_PLAYBACK -> onBitrateChanged.send(extra)
            TalneMexMediaPlayer.MEDIA_INFO_NEED_RESTART -> reloadStreamAndRestart()
            TalneMexMediaPlayer.MEDIA_INFO_FIRST_FRAME_RENDERED -> onStatusChanged(PlaybackStatus.PLAYING)
        }
    }

    private fun releasePlayerInternal() {
        if (player == null) return
        LogTv.d(this, "releasePlayerInternal: releasing player")
        // Read before stop and reset; a negative position or missing content clears the saved
        // resume point.
        val position = player?.currentPosition ?: -1
        if (content != null && position >= 0) {
            lastPlayedPosition = position
            lastPlayedId = content?.source?.id
        } else {
            lastPlayedPosition = null
            lastPlayedId = null
        }
        player?.apply {
            // Each teardown step has its own runCatching so a failure in stop or reset still lets
            // release run; failures are only logged.
            runCatching {
                if (isPlaying()) {
                    stop()
                }
            }.onFailure { LogTv.e(this, it) }
            runCatching {
                reset()
            }.onFailure { LogTv.e(this, it) }
            runCatching {
                release()
            }.onFailure { LogTv.e(this, it) }
        }
        pendingSeekPosition = null
        currentSeekPosition = null
        resumeWhenSeekCompleted = false
        unbindPlayerListeners()
        content?.apply {
            eventsListeners.forEach {
                player?.removeMediaPlayerEventsListener(it)
            }
        }
        // With player null, onTracksChanged sends an empty list, and the sends below reset
        // listeners to idle values.
        player = null
        onTracksChanged()
        onBufferLengthMsChanged.send(0)
        seekInProgress = false
        onIsBufferingChanged.send(false)
        onTimedTextChanged.send(null)
        onVideoSizeChanged(0, 0)
    }

    private fun releaseDvbInternal() {
        // Disconnects only in DVB mode; startDvbPlayback calls stopPlay for the case where DVB was
        // tried but not used.
        if (isDvbMode) {
            DvbManager.getInstance().disconnect()
            setDvbMode(false)
        }
    }

    private fun setDvbMode(dvbMode: Boolean) {
        isDvbMode = dvbMode
        onIsDvbModeChanged.send(dvbMode)
    }

    private fun onVideoSizeChanged(width: Int, height: Int) {
        onVideoSizeChanged.send(Size(width, height))
    }

    // Registered through DvbManager.connect in startDvbPlayback.
    private val dvbCallback = object : DvbManager.DvbCallback {
        override fun onDvbStartPlay() {
            this@EventBasedPlayer.onDvbStartPlay()
        }

        override fun onDvbSignalLost() {
            this@EventBasedPlayer.onDvbSignalLost()
        }
    }

    // One shared instance, so unbindPlayerListeners can remove exactly the listener that
    // startPlayerPlayback added.
    private val mediaPlayerEventsListener: AbstractMediaPlayerEventsListener =
        object : AbstractMediaPlayerEventsListener() {
            override fun onPrepared() {
                this@EventBasedPlayer.onPrepared()
            }

            override fun onInfo(what: Int, extra: Int) {
                this@EventBasedPlayer.onInfo(what, extra)
            }

            override fun onCompletion() {
                onCompleted()
            }

            override fun onError(what: Int, extra: Int) {
                this@EventBasedPlayer.onError(what, extra)
            }

            override fun onSeekComplete() {
                this@EventBasedPlayer.onSeekComplete()
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
                this@EventBasedPlayer.onVideoSizeChanged(width, height)
            }

            override fun onRelease() {
                super.onRelease()
                // A release reported by the player also clears content and reports IDLE.
                onReleased(PlaybackStatus.IDLE)
            }
        }

    // Snapshot handed to startPlayerInternal; load may have set the source's seekPositionMs before
    // it was built.
    protected data class Content(
        val source: StreamSource,
        val dvbPosition: Int?,
        val autoplay: Boolean,
        val eventsListeners: List<IMediaPlayerEventsListener>
    )

    companion object {
        /**
         * Value of onError's what that leads to reloadStreamAndRestart instead of an ERROR status.
         */
        private const val PLAYER_ERROR_HTTP_401 = -3401
    }
}
