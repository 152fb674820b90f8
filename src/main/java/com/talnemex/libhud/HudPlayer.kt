/*
 * Singleton that shows a playback HUD through a bound HudPlayerService and tracks its state.
 * showHUD stores the HudContext, then opens the view at once on an already bound service or binds
 * one; on connection it registers itself as listener and calls activateHud. The service reports
 * back through onOpenHud and onCloseHud, which feed a BehaviorSubject starting at CLOSED and save
 * playback progress. The context's player is either released or handed to a caller by
 * closeHudAndCapturePlayer, which also drops the context.
 */
package com.talnemex.libhud

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat

import com.talnemex.baselib.app.ApplicationBase
import com.talnemex.libcommonutils.Analytics
import com.talnemex.libmediaplayercommon.base.player.TalneMexMediaPlayer
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils
import com.talnemex.utils.LogTv
import com.talnemex.utils.lifecycle.ForegroundBackgroundSwitchHandler
import com.talnemex.utils.lifecycle.LastStartedActivityLink

import rx.Observable
import rx.subjects.BehaviorSubject

object HudPlayer : HudPlayerService.OnHUDListener, ForegroundBackgroundSwitchHandler.Callback {

    /**
     * A BehaviorSubject replays its latest value, so each new subscriber immediately gets the
     * current state, CLOSED at first.
     */
    private val hudStateSubject: BehaviorSubject<HudState> = BehaviorSubject.create(HudState.CLOSED)

    private var hudContext: HudContext? = null

    val isHudActive: Boolean
        get() = hud?.isOpened == true

    val isOpenTimeoutActive: Boolean
        get() = hud?.let {
            it.isOpened && it.isOpenTimeoutActive
        } ?: false

    val sourceId: String?
        get() = hudContext?.source?.id

    val hasHudPlayer: Boolean
        get() = hudContext?.player != null

    val sessionToken: MediaSessionCompat.Token?
        get() = hud?.sessionToken

    /**
     * Set only once the service connects and cleared on disconnect; callers use safe calls, so
     * while it is null they do nothing.
     */
    private var hud: HudPlayerService? = null

    private val hudConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            // runCatching swallows any exception here, including the failed cast when the binder
            // is not a HUDBinder, and hud then stays null.
            runCatching {
                LogTv.d(this, "HUD service connected")
                val service = (iBinder as? HudPlayerService.HUDBinder)?.service as HudPlayerService
                service.setListener(this@HudPlayer)
                hud = service
                // hud must be assigned before this call, since activateHud opens the view through
                // it.
                activateHud()
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            LogTv.d(this, "onServiceDisconnected")
            hud = null
        }
    }

    init {
        // Registers for foreground and background switches once, when the object is first
        // accessed.
        ForegroundBackgroundSwitchHandler.getInstance().addCallback(this)
    }

    private fun bindHud(context: Context) {
        context.applicationContext.run {
            val intent = Intent(context.applicationContext, HudPlayerService::class.java)
            // BIND_AUTO_CREATE creates the service if needed; binding through the application
            // context keeps it from being tied to one activity.
            bindService(intent, hudConnection, Context.BIND_AUTO_CREATE)
        }
    }

    @Throws(RemoteException::class)
    fun bindSessionToActivityIfNeeded(activity: Activity) {
        // Does nothing when no service is bound or it has no session token.
        val token = sessionToken
        if (token != null) {
            MediaControllerCompat.setMediaController(
                activity,
                MediaControllerCompat(activity, token)
            )
        }
    }

    /**
     * distinctUntilChanged drops repeats, so two CLOSED events in a row reach subscribers once.
     */
    fun observeHudState(): Observable<HudState> =
        hudStateSubject.asObservable().distinctUntilChanged()

    fun showHUD(hudContext: HudContext) {
        LogTv.d(this@HudPlayer, "showHUD")
        // Any previous HUD is closed and its player released first; if the HUD still reports
        // opened afterwards, the request is dropped and the new context is not stored.
        closeHudAndReleasePlayer()
        if (isHudActive) return
        this.hudContext = hudContext
        // If the service is already bound the view opens now; otherwise binding starts and
        // onServiceConnected calls activateHud.
        hud?.let { activateHud() } ?: ApplicationBase.getInstance()
            .let {
                bindHud(it)
            }
    }

    fun returnToPlayback() {
        hud?.returnToPlayback()
    }

    fun activateHud() {
        hudContext?.let {
            runCatching {
                // A failure to open the view is only logged; the analytics event and the optional
                // minimize still run.
                hud?.openView(it)
            }.onFailure {
                LogTv.e(this@HudPlayer, it)
            }
            Analytics.sendAction("Player", "Show HUD", sourceId, 0L)
            if (it.needMinimizeApplicationOnHudStart) {
                // Starting the home screen moves the app to the background while the HUD stays up.
                LastStartedActivityLink.getActivity()?.let {
                    it.startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
                }
            }
        }
    }

    override fun onOpenHud() {
        hudStateSubject.onNext(HudState.OPENED)
    }

    override fun onCloseHud(source: HudContext?) {
        source?.let {
            // The context the service returns replaces the stored one.
            hudContext = it
            // Example: position 0 with duration 3600 is saved; position -1 or duration 0 is
            // skipped.
            if (it.playbackPosition >= 0 && it.vodDuration > 0) {
                PlayerUtils.putPlaybackToStorage(
                    it.source.id,
                    it.playbackPosition,
                    it.vodDuration,
                    PlayerUtils.isStorageSource(hud?.streamUrl)
                )
            }
            // CLOSED is emitted only when the service passes a non-null context.
            hudStateSubject.onNext(HudState.CLOSED)
        }
    }

    fun closeHudAndReleasePlayer() {
        LogTv.d(this@HudPlayer, "closeHudAndReleasePlayer")
        runCatching { hud?.closeView() }
        // capturePlayer detaches the player from the context before release, so the context no
        // longer holds it.
        PlayerUtils.releasePlayerInstance(hudContext?.capturePlayer())
    }

    private val hudId: String?
        get() = sourceId.takeIf { hasHudPlayer }

    fun closeHudAndCapturePlayer(id: String? = null): TalneMexMediaPlayer? {
        if (isHudActive) {
            runCatching { hud?.closeView(false) }
        }
        return hudContext?.let {
            val currentHudId = hudId
            val player = it.capturePlayer()
            // With no id, the player is always handed over; with an id, it is handed over only
            // when it matches the current source id. Example: id "a" while the HUD shows "b"
            // releases the player and returns null.
            if (id == null || id == currentHudId) {
                player
            } else {
                PlayerUtils.releasePlayerInstance(player)
                null
            }
        }.also {
            // The context is cleared in every case, whether or not the player was handed over.
            hudContext = null
        }
    }

    override fun onForeground(activity: Activity) {}

    override fun onBackground() {
        // When the app goes to the background with the HUD open, the service is asked to make the
        // HUD visible.
        if (isHudActive) hud?.setVisible()
    }
}
