/*
 * Drives playback on a remote set-top box through the cast framework's current session when that
 * session is an StbSession. A session is held only while the player is resumed. onResume and
 * onPause set a flag, re-read the session and add or remove the session listener. play sends
 * content only when its id differs from the one last sent and advertising has completed.
 * currentItemId records what was sent and is cleared on release or when the session changes.
 * Position, duration, seek and pause return fixed values or do nothing.
 */
package com.talnemex.viewmodel.player

import android.databinding.Bindable

import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.talnemex.mediaroute.StbSession
import com.talnemex.utils.BRJava
import com.talnemex.utils.CastContextFactory
import com.talnemex.utils.LogTv
import com.talnemex.viewmodel.ViewModelContextDeprecated

class StbPlayer(context: ViewModelContextDeprecated,
                playerController: PlayerController) : PlayerBase(context, playerController) {
    /**
     * Lazy; it is null when no shared cast context is available, and then the session stays null
     * and listener calls are skipped.
     */
    private val sessionManager: SessionManager? by lazy { CastContextFactory.getSharedInstance(context.viewContext)?.sessionManager }
    private val sessionManagerListener = SessionManagerListenerImpl()
    private var isResumed = false
    private var currentSession: StbSession? = null
    /**
     * Id of the content last sent to the session; null makes the next play resend even the same
     * content.
     */
    private var currentItemId: String? = null

    override fun getStartPlaybackPosition(): Int = 0

    override fun getCurrentPosition(): Int = -1

    override fun getDuration(): Int = 0

    @Bindable
    override fun getPlayerName(): String = currentSession?.name ?: ""

    override fun getContentId(): String? = currentItemId

    override fun isRemote(): Boolean = true

    override fun isConnected(): Boolean = currentSession != null

    override fun seekTo(progress: Int): Boolean = false

    override fun pause() {}

    /**
     * The flag is set before updateSession, because updateSession only reads the current session
     * while resumed.
     */
    override fun onResume() {
        super.onResume()
        LogTv.d(this, "onResume")
        isResumed = true
        updateSession()
        sessionManager?.addSessionManagerListener(sessionManagerListener, Session::class.java)
    }

    /**
     * The flag is cleared before updateSession, so the session is replaced by null and the
     * controller is told.
     */
    override fun onPause() {
        super.onPause()
        LogTv.d(this, "onPause")
        sessionManager?.removeSessionManagerListener(sessionManagerListener, Session::class.java)
        isResumed = false
        updateSession()
    }

    override fun play() {
        LogTv.d(this, "play")
        // If content "a" was already sent, a second play of "a" does nothing.
        if (mPlayerController.content.id != currentItemId) {
            updateSession()
            if (currentSession != null) {
                mPlayerState.setPreparing()
                // While advertising is not completed, the state stays preparing and nothing is
                // sent here.
                if (mPlayerController.advertisementController.isCompleted()) {
                    remotePlay()
                }
            }
        }
    }

    override fun resume() {
        if (!mPlayerState.isPlaying && currentSession != null) {
            LogTv.d(this, "resume")
            remotePlay()
        }
    }

    override fun release() {
        LogTv.d(this, "release")
        currentItemId = null
        mPlayerState.setIdle()
    }

    override fun releaseByUser() {
        release()
    }

    /**
     * Releases only a prepared player whose sent id no longer matches the controller's content.
     */
    fun onContentChanged() {
        if (mPlayerController.content.id != currentItemId &&
            state.isPrepared) {
            release()
        }
    }

    fun updateSession() {
        // A session that is not an StbSession is treated like no session.
        onSessionChanged(if (isResumed) sessionManager?.currentSession as? StbSession else null)
    }

    private fun onSessionChanged(newSession: StbSession?) {
        // When both are null nothing happens, which avoids needless notifications.
        if (newSession != null || currentSession != null) {
            LogTv.d(this, "update session", newSession != null)
            // Identity check: a different session has not received the item, so clearing the id
            // forces a resend. If the same session is kept, the id stays.
            if (newSession !== currentSession) currentItemId = null
            currentSession = newSession
            notifyPropertyChanged(BRJava.PLAYER_NAME)
            mPlayerController.updateActivePlayer()
        }
    }

    private fun remotePlay() {
        // Does nothing without playable content or a session; the id is recorded only after play
        // is handed the content.
        mPlayerController?.content?.playableContent?.let {
            currentSession?.run {
                play(it)
                currentItemId = mPlayerController.content.id
                mPlayerState.setPlaying()
            }
        }
    }

    /**
     * Starting and resumed events re-read the current session, while a failed start or an ended
     * session drops it. The remaining events are ignored.
     */
    private inner class SessionManagerListenerImpl : SessionManagerListener<Session> {
        override fun onSessionStarting(session: Session) {
            LogTv.d(this, "onSessionStarting")
            updateSession()
        }

        override fun onSessionStarted(session: Session, sessionId: String) {
            LogTv.d(this, "onSessionStarted")
        }

        override fun onSessionStartFailed(session: Session, i: Int) {
            LogTv.d(this, "onSessionStartFailed")
            onSessionChanged(null)
        }

        override fun onSessionEnding(session: Session) {
            LogTv.d(this, "onSessionEnding")
        }

        override fun onSessionEnded(session: Session, error: Int) {
            LogTv.d(this, "onSessionEnded")
            onSessionChanged(null)
        }

        override fun onSessionResumed(session: Session, wasSuspended: Boolean) {
            LogTv.d(this, "onSessionResumed")
            updateSession()
        }

        override fun onSessionResumeFailed(session: Session, error: Int) {}

        override fun onSessionSuspended(session: Session, reason: Int) {}

        override fun onSessionResuming(session: Session, s: String) {}
    }
}
