/*
 * Plays a stream in a small heads-up view (HudView) as a foreground service, mirrored in a media
 * notification and a media session. A client binds through HUDBinder, optionally calls
 * setListener, then calls openView with a HudContext. openView builds the view, then creates a
 * player or reuses the one the context carries, wires listeners and the MediaSessionWrapper, and
 * posts the notification. Player callbacks update the view and notification, and notification
 * buttons come back through onStartCommand. closeView writes the position and possibly the player
 * back into the context, then clears it; `opened` and hudContext are the state most callbacks
 * check first.
 */
package com.talnemex.libhud

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import android.view.View

import androidx.annotation.RequiresApi
import androidx.media.session.MediaButtonReceiver

import com.talnemex.baselib.app.ApplicationBase
import com.talnemex.libcommonutils.Analytics
import com.talnemex.utils.ThreadUtils
import com.talnemex.libmediaplayercommon.MediaPlayerCreationHelper
import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo
import com.talnemex.libmediaplayercommon.base.player.TalneMexMediaPlayer
import com.talnemex.libmediaplayercommon.base.player.StreamSource
import com.talnemex.libmediaplayercommon.base.player.SurfaceAdapter
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerPreferencesHelper
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils
import com.talnemex.libmediaplayercommon.base.states.AbstractMediaPlayerEventsListener
import com.talnemex.utils.LogTv
import com.talnemex.widgets.BaseImageView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class HudPlayerService : Service() {
    companion object {
        const val actionPause = "action_pause"
        const val actionClose = "action_close"
        /**
         * The values 0 and 1 match the order in which addNotificationActions adds the play/pause
         * and close buttons, which setShowActionsInCompactView(0, 1) also relies on.
         */
        const val actionPauseId = 0
        const val actionCloseId = 1
        /**
         * Every showNotification passes this same id to startForeground, so each call replaces the
         * single HUD notification instead of adding another.
         */
        private const val notificationId = 1
        /**
         * Also used as the log tag for this class.
         */
        private const val channelId = "hud_channel"
        private const val channelName = "hud channel"
        /**
         * Length of the isOpenTimeoutActive window after openView. For example, opened at 10 000
         * ms and queried at 10 300 ms gives 300 < 500, so the window is still active.
         */
        private const val openTimeoutMs = 500
    }

    /**
     * onOpenHud fires at the end of openView. onCloseHud fires in closeView after the player has
     * been released or handed back, and it receives the context before that context is cleared.
     */
    interface OnHUDListener {
        fun onOpenHud()
        fun onCloseHud(hudContext: HudContext?)
    }

    /**
     * onBind returns this, so a bound client in the same process can reach the service instance
     * and call its methods directly.
     */
    inner class HUDBinder : Binder() {
        val service: HudPlayerService
            get() = this@HudPlayerService
    }

    private val binder = HUDBinder()

    private var notificationIcon: Bitmap? = null
    /**
     * Returns -1 both when there is no player and when the player throws, so callers cannot tell
     * these two cases apart.
     */
    internal val currentPosition: Int
        get() {
            return try {
                player?.getCurrentPosition() ?: -1
            } catch (e: Throwable) {
                -1
            }
        }
    /**
     * Unlike the private duration, this never asks the player. It gives -1 without a player,
     * otherwise the context's declared vodDuration, or 0 when there is no context.
     */
    internal val vodDuration: Int
        get() {
            return if (player == null) {
                -1
            } else {
                hudContext?.vodDuration ?: 0
            }
        }
    /**
     * VOD is decided only by a positive declared duration. A context with vodDuration 0 counts as
     * live, and releasePlayer then stores -1 as its position.
     */
    internal val isVod: Boolean
        get() {
            return (hudContext?.vodDuration ?: 0) > 0
        }

    private var player: TalneMexMediaPlayer? = null
    /**
     * Filled by updateBandwidth, and by onInfo if still empty. handleNewBandwidth searches it, and
     * the screen-off receiver passes it to PlayerUtils.isAudioSelected.
     */
    private var trackInfo: Array<PlayerTrackInfo>? = null

    /**
     * A player that is still preparing counts as not playing, so notifications shown at open time
     * offer Play.
     */
    internal val isPlaying: Boolean
        get() = player != null && player!!.isPrepared && player!!.isPlaying

    /**
     * With no context at all this is false, so openView creates the view invisible.
     */
    internal val isVisible: Boolean
        get() = if (hudContext != null) !hudContext!!.isWithoutGUI else false
    val streamUrl: String?
        get() = if (hudContext != null && hudContext!!.source != null) {
            hudContext!!.source!!.uri
        } else null
    internal val uiMode: HudContext.HudUiMode?
        get() = if (hudContext != null) hudContext!!.uiMode else null
    val isOpenTimeoutActive: Boolean
        get() = System.currentTimeMillis() - openTime < openTimeoutMs

    /**
     * Null before initPlayer builds the wrapper and after releasePlayer clears it.
     */
    val sessionToken: MediaSessionCompat.Token?
        get() {
            var res: MediaSessionCompat.Token? = null
            if (mediaSessionWrapper != null && mediaSessionWrapper!!.getMediaSession() != null) {
                res = mediaSessionWrapper!!.getMediaSession()!!.getSessionToken()
            }
            return res
        }
    internal val isOpened: Boolean
        get() = opened
    /**
     * Set on the first info event and never cleared in this class. From then on onBufferingUpdate
     * stops toggling progress, and only info events drive the indicator.
     */
    private var ignoreBufferingUpdate = false
    private var opened = false
    private var openTime: Long = 0
    /**
     * Decides whether returnToPlayback hands the player over instead of releasing it, because it
     * passes the inverse as needReleasePlayer. It is set by the first rendered frame, by a
     * selected audio-only bitrate, or by a reused player that is idle, and reset in createPlayer.
     */
    private var isReusePlayerEnabled = false
    private var hudContext: HudContext? = null
    private var hudView: HudView? = null
    private var hudListener: OnHUDListener? = null
    private var mediaSessionWrapper: MediaSessionWrapper? = null
    /**
     * Prefers the player's duration and falls back to the context when the player reports 0 or
     * less. For example, player -1 and vodDuration 3 600 000 gives 3 600 000.
     */
    private val duration: Int
        get() {
            var dur = if (player != null) player!!.getDuration() else 0
            if (dur <= 0) {
                dur = if (hudContext != null) hudContext!!.vodDuration else 0
            }
            return dur
        }

    override fun onCreate() {
        super.onCreate()
        opened = false
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the service.
        val filter = IntentFilter(Intent.ACTION_SCREEN_OFF)
        registerReceiver(screenOffHandler, filter)
    }

    /**
     * Any open HUD is closed first, which releases its player by the default rule. The new context
     * is stored before the private openView reads it.
     */
    fun openView(hudContext: HudContext) {
        if (opened) closeView()
        this.hudContext = hudContext
        openView()
    }

    /**
     * The order matters: the view is built first, and opened is set before createPlayer so that
     * early player callbacks pass their isOpened checks. The notification and artwork come after
     * that. A failure to build the view is swallowed only for contexts without a GUI, where the
     * player runs without a surface.
     */
    private fun openView() {
        Log.i(channelId, "[np] open HUD view")
        // A second call without closeView in between returns here instead of building another view
        // and player.
        if (opened) return
        try {
            val hasDrm = if (hudContext != null) hudContext!!.hasDrm else false
            val view = HudView(this, applicationContext, hasDrm)
            view.setVisibility(if (isVisible) View.VISIBLE else View.INVISIBLE)
            view.hideProgress()
            view.hideImage()
            view.updateSubtitle(null)
            view.showControls(false)
            hudView = view
        } catch (e: Throwable) {
            if (isVisible) {
                throw e
            }
        }
        opened = true
        createPlayer()
        // openTime starts both the open-timeout window and the timing that closeView reports to
        // Analytics.
        openTime = System.currentTimeMillis()
        // This default large icon stays in use until Picasso delivers the context's artwork to
        // imageTarget.
        notificationIcon = BitmapFactory.decodeResource(
            resources,
            R.drawable.hud_notification_icon
        )
        try {
            // Notification channels exist only from O onward. Any failure here is ignored, and the
            // notification is still attempted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val manager =
                    getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                val importance = NotificationManager.IMPORTANCE_LOW
                val notificationChannel =
                    NotificationChannel(channelId, channelName, importance)
                manager.createNotificationChannel(notificationChannel)
            }
        } catch (e: Throwable) {
        }
        // This puts the service in the foreground. A new player is not yet playing, so Play is
        // offered, while a reused player that is playing gets Pause.
        showNotification(isPlaying)
        if (hudContext != null && hudContext!!.imageUri != null) {
            BaseImageView.getPicasso(applicationContext).load(hudContext!!.imageUri)
                .into(imageTarget)
        }
        hudView?.updateLayout()
        if (hudListener != null) {
            hudListener!!.onOpenHud()
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    /**
     * The listener is cleared first, so the closeView below does not call onCloseHud during
     * destruction.
     */
    override fun onDestroy() {
        hudListener = null
        unregisterReceiver(screenOffHandler)
        closeView()
    }

    /**
     * Media-button intents go to the session first, then the service's own actions are handled.
     * The pause action toggles: a playing player is paused, otherwise onVodPlay resumes it or
     * restarts it if completed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (mediaSessionWrapper != null) {
            MediaButtonReceiver.handleIntent(mediaSessionWrapper!!.getMediaSession(), intent)
        }
        if (intent != null && intent.getAction() != null) {
            when (intent.getAction()) {
                actionPause -> if (player != null && player!!.isPlaying) {
                    onVodPause()
                } else {
                    onVodPlay()
                }
                actionClose -> closeView()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Does nothing without a context, so once closeView clears hudContext no further notification
     * is posted by this path.
     */
    private fun showNotification(isPlaying: Boolean) {
        hudContext?.run {
            showNotification(isPlaying, title, subtitle, returnIntent)
        }
    }

    /**
     * Builds the notification and posts it through startForeground. Any exception is swallowed, so
     * playback continues without a notification.
     */
    private fun showNotification(
        isPlaying: Boolean,
        title: String?,
        subTitle: String?,
        returnIntent: Intent?
    ) {
        try {
            val builder: Notification.Builder
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = Notification.Builder(this, channelId)
            } else {
                builder = Notification.Builder(this)
            }
            builder.setContentTitle(title).setSmallIcon(R.drawable.hud_notification_icon)
            if (notificationIcon != null) {
                builder.setLargeIcon(notificationIcon)
            }
            builder.setPriority(Notification.PRIORITY_MAX)
            builder.setSubText(subTitle)
            if (returnIntent != null) {
                builder.setContentIntent(
                    PendingIntent.getActivity(
                        this,
                        0,
                        returnIntent,
                        0
                    )
                )
            }
            // Action buttons are added only from KitKat and MediaStyle only from Lollipop, so
            // older systems show a plain notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                addNotificationActions(builder, isPlaying)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setVisibility(Notification.VISIBILITY_PUBLIC)
                val mediaStyle = Notification.MediaStyle()
                    .setShowActionsInCompactView(0, 1)
                // The session token ties the notification to the media session, so system media
                // controls act on the same player.
                if (mediaSessionWrapper != null) {
                    mediaSessionWrapper!!.setSessionToken(mediaStyle)
                }
                builder.setStyle(mediaStyle)
            }
            startForeground(notificationId, builder.build())
        } catch (e: Throwable) {
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    internal fun addNotificationActions(bilder: Notification.Builder, isPlaying: Boolean) {
        // Both PendingIntents use request code 0 but carry different actions, so the system keeps
        // them distinct. Each one starts this service, and the service handles it in
        // onStartCommand.
        val intentPause = Intent(this, HudPlayerService::class.java)
        intentPause.action = actionPause
        val pendingIntentPause =
            PendingIntent.getService(this, 0, intentPause, 0)
        // The intent is the same in both states; only the icon and label change. onStartCommand
        // decides from the player's state at tap time.
        val pause: Notification.Action = if (isPlaying) {
            Notification.Action(
                android.R.drawable.ic_media_pause,
                getString(R.string.cast_pause),
                pendingIntentPause
            )
        } else {
            Notification.Action(
                android.R.drawable.ic_media_play,
                getString(R.string.cast_play),
                pendingIntentPause
            )
        }
        bilder.addAction(pause)
        val intentClose = Intent(this, HudPlayerService::class.java)
        intentClose.action = actionClose
        val pendingIntentClose =
            PendingIntent.getService(this, 0, intentClose, 0)
        val close = Notification.Action(
            android.R.drawable.ic_delete,
            getString(R.string.close),
            pendingIntentClose
        )
        bilder.addAction(close)
    }

    /**
     * The surface is resized only while the player is playing. closeView uses the same call with
     * 0, 0 before tearing down.
     */
    internal fun onScale(width: Int, height: Int) {
        if (player != null && isPlaying) {
            player!!.setSurfaceSize(width, height)
        }
    }

    fun setVisible() {
        if (hudView != null) hudView!!.setVisible()
    }

    /**
     * If the context carries a player that an earlier releasePlayer kept, that player is reused
     * after onSurfaceChangePrepare. If the reused player is idle, it is marked reusable and shows
     * artwork instead of video.
     */
    private fun createPlayer() {
        isReusePlayerEnabled = false
        val oldPlayer = if (hudContext != null) hudContext!!.player else null
        if (oldPlayer == null) {
            player = MediaPlayerCreationHelper.createMediaPlayer()
        } else {
            player = oldPlayer
            Log.i(channelId, "[np] reuse player ")
            oldPlayer.onSurfaceChangePrepare()
            updateBandwidth()
            hudView?.updatePlayButton(isPlaying, true)
            if (!isPlaying) {
                isReusePlayerEnabled = true
                hudView?.showImage()
            }
        }
        initPlayer()
    }

    /**
     * Listeners and the session are attached before the surface. Without a GUI,
     * onSurfaceCreated(null) runs at once to start playback with no surface; otherwise the view
     * attaches its surface.
     */
    private fun initPlayer() {
        player?.setLooping(false)
        setPlayerListeners()

        player?.let {
            // The wrapper gets switchToContent as a callback, so content chosen through the media
            // session reopens the HUD.
            mediaSessionWrapper = MediaSessionWrapper(it, this::switchToContent)
            setMetadata()
            setExtras()
            setRelatedContent()
        }

        if (!isVisible) {
            onSurfaceCreated(null)
        } else {
            hudView?.attachSurface()
        }
    }

    /**
     * Runs on the UI thread because it tears down and rebuilds the view and player. closeView
     * nulls hudContext, so the context is saved and restored, then given the new metadata, extras
     * and source before openView. Because the default close released the player, openView creates
     * a fresh one.
     */
    private fun switchToContent(content: HudPlayableContent, source: StreamSource) {
        ThreadUtils.runOnUiThread {
            val oldHudContext = hudContext
            closeView()
            hudContext = oldHudContext
            hudContext?.run {
                setMetadata(content.metadata)
                setExtras(content.extras ?: Bundle())
                setStreamSource(source)
            }
            openView()
        }
    }

    /**
     * duration is read at call time, so before preparation it may be the context's vodDuration.
     * onPrepared and onImageLoaded call this again to refresh the duration and artwork. A missing
     * track number or track count defaults to 1.
     */
    private fun setMetadata() {
        if (hudContext != null && mediaSessionWrapper != null) {
            hudContext?.run {
                mediaSessionWrapper?.setMetadata(
                    mediaId,
                    title,
                    subtitle,
                    notificationIcon,
                    duration.toLong(),
                    author,
                    trackNumber ?: 1,
                    numberTracks ?: 1
                )
            }
        }
    }

    private fun setExtras() {
        hudContext?.run {
            val extras = this.extras
            if (extras != null) {
                mediaSessionWrapper?.setExtras(extras)
            }
        }
    }

    private fun setRelatedContent() {
        hudContext?.run {
            val relatedContent = this.relatedContent
            if (relatedContent != null) {
                mediaSessionWrapper?.setRelatedContent(relatedContent)
            }
        }
    }

    /**
     * Must run while hudContext is still set, because it writes the VOD position (-1 for live) and
     * the player into it. With player type above 1 and no forced release, the player stays in the
     * context for the next createPlayer. For example, type 2 with needReleasePlayer false keeps
     * it; otherwise it is released.
     */
    private fun releasePlayer(needReleasePlayer: Boolean) {
        if (player == null) return
        try {
            hudContext?.setPlaybackPosition(if (isVod) currentPosition else -1)
        } catch (e: Throwable) {
        }
        if (PlayerUtils.getPlayerType() > 1 && !needReleasePlayer) {
            hudContext?.setPlayer(player)
            player?.onSurfaceChangePrepare()
        } else {
            hudContext?.setPlayer(null)
            PlayerUtils.releasePlayerInstance(player)
        }
        mediaSessionWrapper?.release()
        mediaSessionWrapper = null
        removeEventListeners()
        player = null
    }

    /**
     * Extra listeners carried by the context are attached too. removeEventListeners removes the
     * same context listeners.
     */
    private fun setPlayerListeners() {
        if (player != null) {
            player?.run {
                setOnVideoSizeChangedListener(onVideoSizeChangedListener)
                setOnPreparedListener(onPreparedListener)
                setOnBufferingUpdateListener(onBufferingUpdateListener)
                setOnInfoListener(onInfoListener)
                setOnTimedTextListener(onTimedTextListener)
                setOnCompletionListener(onCompletionListener)
                addMediaPlayerEventsListener(onStatusListener)
            }
        }
        hudContext?.eventsListeners?.forEach {
            player?.addMediaPlayerEventsListener(it)
        }
    }

    private fun removeEventListeners() {
        if (player != null) {
            player?.run {
                setOnVideoSizeChangedListener(null)
                setOnPreparedListener(null)
                setOnBufferingUpdateListener(null)
                setOnInfoListener(null)
                setOnTimedTextListener(null)
                removeMediaPlayerEventsListener(onStatusListener)
            }
        }
        hudContext?.eventsListeners?.forEach {
            player?.removeMediaPlayerEventsListener(it)
        }
    }

    /**
     * A completed player is restarted, not paused, so the toggle always has an effect after
     * playback ends.
     */
    internal fun onVodPause() {
        if (player != null && player!!.isComplete) {
            restart()
        } else {
            player?.pauseAsync()
        }
    }

    internal fun onVodPlay() {
        if (player != null && player!!.isComplete) {
            restart()
        } else {
            player?.resumeAsync()
        }
    }

    /**
     * Passes returnToParentApplication false, needReleasePlayer true, stopForegroundService false.
     * The player is released but the foreground notification stays. The restored context's player
     * is cleared so that openView creates a new player instead of reusing the finished one.
     */
    private fun restart() {
        LogTv.d(this, "restarting hud player")
        val savedHudContext = hudContext
        closeView(false, true, false)
        hudContext = savedHudContext
        hudContext?.setPlayer(null)
        openView()
    }

    fun setListener(hudListener: OnHUDListener) {
        this.hudListener = hudListener
    }

    /**
     * Relaunches the context's return intent. The player is released only when it was not marked
     * reusable, so a running stream can pass to the parent app through the context.
     */
    internal fun returnToPlayback() {
        closeView(true, !isReusePlayerEnabled, true)
    }

    /**
     * Closes without relaunching the return intent and takes the service out of the foreground
     * state.
     */
    internal fun closeView(needReleasePlayer: Boolean = true) {
        closeView(false, needReleasePlayer, true)
    }

    /**
     * Repeated calls are harmless because teardown is guarded by isOpened. View cleanup after the
     * guard still runs, which drops a view left by an open that failed. Analytics gets whole
     * seconds: 95 400 ms open gives 95.
     */
    private fun closeView(
        returnToParentApplication: Boolean,
        needReleasePlayer: Boolean,
        stopForegroundService: Boolean
    ) {
        if (isOpened) {
            Log.i(channelId, "[np] close HUD view")
            opened = false
            if (player != null && isPlaying) {
                player!!.setSurfaceSize(0, 0)
            }
            releasePlayer(needReleasePlayer)
            if (hudListener != null) {
                hudListener!!.onCloseHud(hudContext)
            }
            hudView?.visibility = View.INVISIBLE
            Analytics.sendTiming(
                "Playback",
                (System.currentTimeMillis() - openTime) / 1000,
                "HUD",
                ""
            )
            if (stopForegroundService) {
                stopForegroundSafe()
            }
            if (hudContext != null && hudContext!!.returnIntent != null) {
                val returnIntent: Intent? =
                    if (returnToParentApplication) hudContext!!.returnIntent else null
                if (returnIntent != null) {
                    try {
                        // The activity is started from the application object, not from an
                        // activity, so a new task is required.
                        returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        ApplicationBase.getInstance()!!.startActivity(returnIntent)
                    } catch (e: Throwable) {
                    }
                }
            }
            // Cleared last because releasePlayer, the listener and the return-intent step above
            // all read it.
            hudContext = null
        }
        hudView?.onClose()
        hudView = null
    }

    private fun stopForegroundSafe() {
        try {
            LogTv.d(this, "stopForeground")
            stopForeground(true)
        } catch (e: Throwable) {
        }
    }

    private fun onVideoSizeChanged(width: Int, height: Int) {
        hudView?.onVideoSizeChanged(width, height)
    }

    /**
     * Late callbacks after closing are ignored. Preparation starts playback automatically,
     * switches the notification to Pause, and refreshes bitrate state and metadata now that the
     * player knows its duration.
     */
    private fun onPrepared() {
        if (!isOpened) return
        hudView?.hideProgress()
        player?.resumeAsync()
        showNotification(true)
        updateBandwidth()
        setMetadata()
    }

    private fun onCompleted() {
        LogTv.d(this, "onCompleted")
        showNotification(false)
    }

    /**
     * For each active track: an active audio track enables subtitles only when its language is
     * "eng" and disables them otherwise. An active video track's bitrate goes to
     * handleNewBandwidth to choose between video and artwork.
     */
    private fun updateBandwidth() {
        trackInfo = player?.tracks
        if (trackInfo != null) {
            for (trackInfo in trackInfo!!) {
                if (trackInfo.isAudioTrack && trackInfo.isPlayback) {
                    hudView?.enableSubtitles("eng" == trackInfo.language)
                }
                if (trackInfo.isVideoTrack && trackInfo.isPlayback) {
                    handleNewBandwidth(trackInfo.bitrate)
                }
            }
        }
    }

    /**
     * Returns false when closed, so the event counts as unhandled. For MEDIA_INFO_BUFFERING, a
     * non-negative extra shows the progress indicator and a negative one hides it.
     */
    private fun onInfo(what: Int, extra: Int): Boolean {
        if (!isOpened) return false
        ignoreBufferingUpdate = true
        when (what) {
            // first frame rendered
            TalneMexMediaPlayer.MEDIA_INFO_FIRST_FRAME_RENDERED -> {
                Log.d(channelId, "[np] MEDIA_INFO_FIRST_FRAME_RENDERED")
                isReusePlayerEnabled = true
            }
            TalneMexMediaPlayer.MEDIA_INFO_BUFFERING -> {
                if (extra >= 0) {
                    hudView?.showProgress()
                } else {
                    hudView?.hideProgress()
                }
            }
            // bitrate changed, extra holds the new bitrate
            TalneMexMediaPlayer.MEDIA_INFO_BANDWIDTH_PLAYBACK -> {
                if (trackInfo == null) {
                    trackInfo = player?.tracks
                }
                handleNewBandwidth(extra)
            }
            // buffering started
            TalneMexMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                hudView?.showProgress()
            }
            // buffering ended
            TalneMexMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                hudView?.hideProgress()
            }
        }
        return true
    }

    /**
     * A fresh player, one that differs from the context's player, gets the source, starts async
     * preparation and applies the saved bandwidth preferences. A reused player, which createPlayer
     * took from the context, only rebinds to the new surface and refreshes its track state. Errors
     * are printed and swallowed.
     */
    internal fun onSurfaceCreated(adapter: SurfaceAdapter?) {
        player ?: return
        try {
            adapter?.setToPlayer(player as IMediaPlayer?)
            if (player != hudContext?.player) {
                hudContext?.let { context ->
                    player?.run {
                        setDataSource(context.source)
                        prepareAsync()
                        selectBandwidth(
                            PlayerPreferencesHelper.getBandwidthValue(),
                            PlayerPreferencesHelper.getBandwidthLimit()
                        )
                    }
                }
            } else {
                player?.onSurfaceChanged()
                updateBandwidth()
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    private fun onTimedText(text: String?) {
        hudView?.updateSubtitle(text)
    }

    /**
     * The listeners are held in fields so the same instances can be passed to the remove calls in
     * removeEventListeners.
     */
    private val onVideoSizeChangedListener = object : IMediaPlayer.OnVideoSizeChangedListener {
        override fun onVideoSizeChanged(mp: IMediaPlayer?, width: Int, height: Int) {
            this@HudPlayerService.onVideoSizeChanged(width, height)
        }
    }

    private val onPreparedListener = object : IMediaPlayer.OnPreparedListener {
        override fun onPrepared(mp: IMediaPlayer?) {
            this@HudPlayerService.onPrepared()
        }
    }

    private val onInfoListener = object : IMediaPlayer.OnInfoListener {
        override fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
            return this@HudPlayerService.onInfo(what, extra)
        }
    }

    private val onBufferingUpdateListener = object : IMediaPlayer.OnBufferingUpdateListener {
        override fun onBufferingUpdate(mp: IMediaPlayer?, percent: Int) {
            this@HudPlayerService.onBufferingUpdate(percent)
        }
    }

    private val onTimedTextListener = object : IMediaPlayer.OnTimedTextListener {
        override fun onTimedText(mp: IMediaPlayer?, text: String?) {
            this@HudPlayerService.onTimedText(text)
        }
    }

    private val onCompletionListener = object : IMediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: IMediaPlayer?) {
            this@HudPlayerService.onCompleted()
        }
    }

    /**
     * onStop drops the foreground state but leaves the HUD view open.
     */
    private val onStatusListener = object : AbstractMediaPlayerEventsListener() {
        override fun onStart() {
            this@HudPlayerService.onPlaybackStatusChange(true)
        }

        override fun onPause() {
            this@HudPlayerService.onPlaybackStatusChange(false)
        }

        override fun onStop() {
            this@HudPlayerService.stopForegroundSafe()
        }
    }

    /**
     * Finds the first cached track whose bitrate equals the reported value. An audio track shows
     * artwork and marks the player reusable, while a video track hides artwork if playing. For
     * example, 128 000 matching an audio track shows the image; no match changes nothing.
     */
    private fun handleNewBandwidth(extra: Int) {
        if (trackInfo != null) {
            for (trackInfo in trackInfo!!) {
                if (trackInfo.bitrate == extra) {
                    if (trackInfo.isAudio) {
                        isReusePlayerEnabled = true
                        hudView?.showImage()
                    } else if (isPlaying) {
                        hudView?.hideImage()
                    }
                    return
                }
            }
        }
    }

    /**
     * For example, 40 shows the indicator and 100 hides it. This has no effect once any info event
     * has set ignoreBufferingUpdate.
     */
    private fun onBufferingUpdate(percent: Int) {
        if (isOpened && !ignoreBufferingUpdate) {
            if (percent >= 100) {
                hudView?.hideProgress()
            } else {
                hudView?.showProgress()
            }
        }
    }

    /**
     * Results arriving after close are dropped. The bitmap becomes the notification's large icon
     * and reaches the session through setMetadata.
     */
    private fun onImageLoaded(bm: Bitmap) {
        if (isOpened) {
            notificationIcon = bm
            setMetadata()
            showNotification(isPlaying)
            hudView?.setImageBitmap(bm)
            // Runs only if the image is already visible, calling showImage again after the new
            // bitmap is set.
            if (hudView?.isImageVisible == true) hudView?.showImage()
        }
    }

    private fun onPlaybackStatusChange(isPlaying: Boolean) {
        showNotification(isPlaying)
        hudView?.updatePlayButton(isPlaying, false)
    }

    /**
     * Kept in a field because Picasso holds Target instances only weakly, so a target with no
     * other reference could be collected before the load finishes.
     */
    private val imageTarget = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, lf: Picasso.LoadedFrom) {
            if (bitmap != null) {
                onImageLoaded(bitmap)
            }
        }

        override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
            LogTv.e(this, e)
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    }

    /**
     * When the screen turns off the HUD closes, unless the selected track is audio, which lets
     * audio-only playback continue.
     */
    private val screenOffHandler = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (!PlayerUtils.isAudioSelected(trackInfo)) {
                closeView()
            }
        }
    }
}
