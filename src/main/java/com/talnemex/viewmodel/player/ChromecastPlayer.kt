/*
 * Drives playback on a Cast receiver through the Google Cast framework, acting as a PlayerBase for
 * the PlayerController. While resumed, it tracks the current CastSession and that session's
 * RemoteMediaClient, with a listener registered on each, and it notifies the controller on every
 * session change. onPause drops both the session and the client. Status and metadata callbacks
 * from the client map the receiver's player state onto mPlayerState, and they may open the main
 * player page for an item the receiver is already playing. play builds MediaInfo from the
 * controller's content and loads it, or defers the load through startWhenConnected until a client
 * appears; seeks made while not playing are held in pendingSeekPosition and applied on resume.
 */
package com.talnemex.viewmodel.player

import android.databinding.Bindable
import android.os.Bundle
import android.os.Handler

import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.talnemex.app.Page
import com.talnemex.pagemanager.PageManager
import com.talnemex.utils.BRJava
import com.talnemex.utils.CastContextFactory
import com.talnemex.utils.LogTv
import com.talnemex.utils.MediaInfoUtils
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.viewmodel.ViewModelContextDeprecated

class ChromecastPlayer(context: ViewModelContextDeprecated, playerController: PlayerController) : PlayerBase(context, playerController) {

    /**
     * Lazy, so the shared cast context is looked up only on first use; if the factory gives no
     * context this stays null and every session manager call is skipped.
     */
    private val sessionManager: SessionManager? by lazy {
        CastContextFactory.getSharedInstance(context.viewContext)?.sessionManager
    }

    override fun getContentId(): String? = currentItemId

    /**
     * Taken from the receiver's MediaInfo, not from the local content; play compares it with the
     * controller's content id to choose between resuming and a fresh load.
     */
    private var currentItemId: String? = null

    private var currentSession: CastSession? = null
    private var remoteClient: RemoteMediaClient? = null

    private var isResumed: Boolean = false
    /**
     * Set when a load is requested with no client; setNewClient calls play once a client arrives,
     * and pause, resume and release clear it.
     */
    private var startWhenConnected = false

    /**
     * Position held while the receiver is not playing, with -1 meaning none; getCurrentPosition
     * reports it instead of the receiver position.
     */
    private var pendingSeekPosition: Int = PENDING_SEEK_NON
    /**
     * True from client.load until its result callback, so updateRemoteStatus reports preparing
     * rather than idle while the receiver is still idle.
     */
    private var isLoadingInProgress = false

    private val sessionManagerListener = SessionManagerListenerImpl()
    private val clientListener = ClientListenerImpl()

    private val handler = Handler()

    /**
     * The receiver is stopped only when the controller's content differs from the item on the
     * receiver and the player is prepared; a matching id keeps playback going.
     */
    fun onContentChanged() {
        val id = mPlayerController.content.id
        if (id != currentItemId) {
            if (state.isPrepared) {
                release()
            }
        }
    }

    override fun isConnected(): Boolean = currentSession != null

    override fun onResume() {
        super.onResume()
        LogTv.d(this, "onResume")
        // Must be set before updateSession, because updateSession yields a null session while not
        // resumed.
        isResumed = true
        updateSession()
        sessionManager?.addSessionManagerListener(sessionManagerListener, CastSession::class.java)
    }

    private fun updateSession() {
        // While paused this passes null, which detaches the listeners from the old session and
        // client.
        onSessionChanged(sessionManager?.takeIf { isResumed }?.currentCastSession)
    }

    private fun onSessionChanged(newSession: CastSession?) {
        // The listener moves from the old session to the new one, so only the current session
        // notifies this player.
        currentSession?.removeCastListener(currentSessionListener)
        currentSession = newSession
        currentSession?.addCastListener(currentSessionListener)
        LogTv.d(this, "update session", isResumed, currentSession != null)
        updateClient()
        notifyPropertyChanged(BRJava.PLAYER_NAME)
        mPlayerController.updateActivePlayer()
    }

    private fun updateClient() {
        val client = currentSession?.takeIf { isResumed }?.remoteMediaClient
        setNewClient(client)
    }

    private fun setNewClient(client: RemoteMediaClient?) {
        // The identity check prevents re-registering the listener and re-reading status when the
        // same client is reported again, as from onApplicationStatusChanged.
        if (remoteClient != client) {
            remoteClient?.removeListener(clientListener)
            remoteClient = client
            remoteClient?.addListener(clientListener)
            LogTv.d(this, "update client", isResumed, remoteClient != null)
            updateRemoteMediaInfo()
            updateRemoteStatus()
            // Completes a play that loadDataAndPlay deferred because no client was present.
            if (startWhenConnected && remoteClient != null) {
                play()
            }
            // A lost client clears the loading flag, so a missing load result cannot leave the
            // state stuck at preparing.
            if (remoteClient == null) isLoadingInProgress = false
        }
    }

    override fun onPause() {
        super.onPause()
        LogTv.d(this, "onPause")
        // The listener is removed before isResumed is cleared, so no session callback re-attaches
        // a session during the pause.
        sessionManager?.removeSessionManagerListener(sessionManagerListener, CastSession::class.java)
        isResumed = false
        updateSession()
    }

    /**
     * Example: after seekTo(30000) while paused, this reports 30000 until resume sends the seek.
     */
    override fun getCurrentPosition(): Int =
            if (pendingSeekPosition != PENDING_SEEK_NON) pendingSeekPosition else remoteClient?.approximateStreamPosition?.toInt() ?: 0

    override fun getDuration(): Int = remoteClient?.streamDuration?.toInt() ?: 0

    override fun seekTo(position: Int): Boolean {
        remoteClient ?: return false
        LogTv.d(this, "seek to", position, "from", getCurrentPosition())
        // Only a playing receiver is sought at once. Otherwise the position is stored,
        // onSeekComplete is posted so the caller receives it after this returns, and false is
        // returned.
        val seekImmediately = state.isPlaying
        if (seekImmediately) {
            seekInternal(position)
        } else {
            pendingSeekPosition = position
            handler.post { mPlayerController.onSeekComplete() }
        }
        return seekImmediately
    }

    override fun play() {
        LogTv.d(this, "play")
        if (mPlayerController.content.id == currentItemId) {
            // Same item: an idle receiver is reloaded and a paused one is resumed; playing,
            // buffering or no client does nothing.
            when (remoteClient?.playerState) {
                MediaStatus.PLAYER_STATE_IDLE -> loadDataAndPlay()
                MediaStatus.PLAYER_STATE_PAUSED -> resume()
            }
        } else {
            loadDataAndPlay()
        }
    }

    private fun loadDataAndPlay() {
        LogTv.d(this, "loadDataAndPlay")
        // Without a stream, this only asks the content to load one, flagged as remote, and loads
        // no media in this call.
        if (!mPlayerController.content.hasStream()) {
            mPlayerController.content.loadStream(isRemote())
        } else {
            mPlayerState.setPreparing()
            var mediaInfo: MediaInfo? = null
            mPlayerController.content.playableContent?.let { playableContent ->
                mPlayerController.content.stream?.let { stream ->
                    mediaInfo = MediaInfoUtils.buildMediaInfo(playableContent, stream)
                }
            }
            mediaInfo?.let { info ->
                remoteClient?.let { client ->
                    val playbackPosition = getStartPlaybackPosition()
                    // Autoplay is set only once the advertisement controller reports completion.
                    val startAutomatically = mPlayerController.advertisementController.isCompleted()
                    isLoadingInProgress = true
                    client.load(info, MediaLoadOptions.Builder()
                            .setAutoplay(startAutomatically)
                            .setPlayPosition(playbackPosition.toLong())
                            .build())
                            .setResultCallback { isLoadingInProgress = false }
                } ?: run {
                    // With no client, the request is remembered, and setNewClient calls play when
                    // a client appears.
                    startWhenConnected = true
                }
            }
        }
    }

    override fun pause() {
        // Already paused with a connected client: nothing to do. Without a client, it still clears
        // the deferred start and the pending seek.
        if (mPlayerState.isPaused && remoteClient != null) {
            return
        }

        LogTv.d(this, "pause")
        startWhenConnected = false
        pendingSeekPosition = PENDING_SEEK_NON
        mPlayerState.setPaused()
        remoteClient?.pause()
    }

    /**
     * Live content passes -1 as the load position; other content uses the base class position.
     */
    override fun getStartPlaybackPosition(): Int =
            if (mPlayerController.content.isLive) -1 else super.getStartPlaybackPosition()

    override fun resume() {
        if (mPlayerState.isPlaying || remoteClient == null) {
            return
        }

        LogTv.d(this, "resume")
        startWhenConnected = false
        mPlayerState.setBuffering()
        // A stored seek is sent with RESUME_STATE_PLAY, so it also starts playback in place of a
        // plain play.
        if (pendingSeekPosition != PENDING_SEEK_NON) {
            seekInternal(pendingSeekPosition)
        } else {
            remoteClient?.play()
        }
    }

    private fun seekInternal(pendingSeek: Int) {
        remoteClient ?: return
        // The callback fires on success and on failure alike.
        remoteClient?.seek(pendingSeek.toLong(), MediaSeekOptions.RESUME_STATE_PLAY)?.setResultCallback {
            //just notify that seek complete even if error occurs
            mPlayerController.onSeekComplete()
        }
        // Cleared right after sending rather than in the callback, so getCurrentPosition switches
        // to the receiver position at once.
        pendingSeekPosition = PENDING_SEEK_NON
    }

    override fun release() {
        LogTv.d(this, "release")
        startWhenConnected = false
        mPlayerState.setIdle()
        pendingSeekPosition = PENDING_SEEK_NON
        remoteClient?.stop()
    }

    override fun releaseByUser() = release()

    @Bindable
    override fun getPlayerName(): String {
        // Empty string when there is no session or no device.
        return currentSession?.castDevice?.friendlyName.orEmpty()
    }

    /**
     * An application status change can replace the session's media client, so the client is
     * fetched again.
     */
    private val currentSessionListener = object : Cast.Listener() {
        override fun onApplicationStatusChanged() {
            super.onApplicationStatusChanged()
            updateClient()
        }
    }

    private fun updateRemoteStatus() {
        // No client counts as idle.
        val playerState = remoteClient?.playerState ?: MediaStatus.PLAYER_STATE_IDLE
        LogTv.d(this, "updateRemoteStatus: ", playerState)
        when (playerState) {
            // Unknown and buffering map to buffering once the player is prepared, and to preparing
            // before that.
            MediaStatus.PLAYER_STATE_UNKNOWN, MediaStatus.PLAYER_STATE_BUFFERING -> if (mPlayerState.isPrepared) {
                mPlayerState.setBuffering()
            } else {
                mPlayerState.setPreparing()
            }

            MediaStatus.PLAYER_STATE_PLAYING -> mPlayerState.setPlaying()

            MediaStatus.PLAYER_STATE_PAUSED -> mPlayerState.setPaused()

            else -> {
                // An idle receiver still reads as preparing while a load is awaited or in flight.
                if (startWhenConnected || isLoadingInProgress) {
                    mPlayerState.setPreparing()
                } else {
                    mPlayerState.setIdle()
                }
            }
        }
    }

    private fun updateRemoteMediaInfo() {
        // Returns early without a client or media info, leaving currentItemId unchanged.
        val client = remoteClient ?: return
        val info = client.mediaInfo ?: return
        updateRemoteStatus()
        currentItemId = MediaInfoUtils.extractDataId(info)
        LogTv.d(this, "updateRemoteMediaInfo: ", currentItemId)
        val itemId = currentItemId
        if (itemId != null) {
            // the remote device plays another item than the local one
            val continuePlaying = (itemId != mPlayerController.content.id && !state.isIdle)
            val id = if (continuePlaying) {
                // An unrecognised type string gives null, so no page is shown.
                when (MediaInfoUtils.extractDataType(info)) {
                    "channel" -> ContentIdentity.channel(itemId)
                    "movie" -> ContentIdentity.movie(itemId)
                    "episode" -> ContentIdentity.episode(itemId)
                    "event" -> ContentIdentity.event(itemId)
                    else -> null
                }
            } else {
                null
            }
            id?.let {
                // The page opens minimized, with the ContentIdentity stored under "item".
                PageManager.getInstance().showPage(Page.MAIN_PLAYER, Bundle().apply {
                    putSerializable("item", it)
                    putBoolean("minimized", true)
                })
            }
        }
    }

    override fun isRemote() = true

    /**
     * Started and resumed sessions are read again from the session manager; a failed start or an
     * ended session clears it; other events are ignored.
     */
    private inner class SessionManagerListenerImpl : SessionManagerListener<CastSession> {
        override fun onSessionStarted(castSession: CastSession, s: String) {
            updateSession()
        }

        override fun onSessionStarting(castSession: CastSession) {}

        override fun onSessionStartFailed(castSession: CastSession, i: Int) {
            onSessionChanged(null)
        }

        override fun onSessionEnded(castSession: CastSession, i: Int) {
            onSessionChanged(null)
        }

        override fun onSessionResumed(castSession: CastSession, b: Boolean) {
            updateSession()
        }

        override fun onSessionResuming(castSession: CastSession, s: String) {}

        override fun onSessionResumeFailed(castSession: CastSession, i: Int) {}

        override fun onSessionSuspended(castSession: CastSession, i: Int) {}

        override fun onSessionEnding(castSession: CastSession) {}
    }

    /**
     * Status updates refresh only the state; metadata updates also refresh the item id and may
     * open the player page.
     */
    private inner class ClientListenerImpl : RemoteMediaClient.Listener {
        override fun onStatusUpdated() {
            updateRemoteStatus()
        }

        override fun onMetadataUpdated() {
            updateRemoteMediaInfo()
        }

        override fun onQueueStatusUpdated() {}

        override fun onPreloadStatusUpdated() {}

        override fun onSendingRemoteMediaRequest() {}

        override fun onAdBreakStatusUpdated() {}
    }

    companion object {
        /**
         * A sentinel value; real positions are non-negative.
         */
        private const val PENDING_SEEK_NON = -1
    }
}
