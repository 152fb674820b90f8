/*
 * Inflates the player layout into the given container, binds a PlayerController to it, and relays
 * the controller's observable changes to the presenter. Changes to the controller state report
 * idle or active to the presenter and refresh the window's keep-screen-on flag. Changes to either
 * timeline become a PlaybackPosition for the presenter. The presenter pushes Player.State through
 * setState, which feeds the controller's content. The host activity must forward key events and
 * activity results to handleKeyDown and handleActivityResult, because the overlay permission
 * request started here comes back through the latter. Attaching and detaching the presenter
 * resumes and pauses the view-model context.
 */
package com.talnemex.v3.view

import android.content.Intent
import android.databinding.DataBindingUtil
import android.databinding.Observable
import android.databinding.ViewDataBinding
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.KeyEvent
import android.view.WindowManager
import com.talnemex.activity.PageContainerActivity
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.utils.BRJava
import com.talnemex.utils.hud.HudPlayer
import com.talnemex.v3.contracts.Player
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.PlaybackPosition
import com.talnemex.v3.navigation.Router
import com.talnemex.viewmodel.MvpViewModelContextWrapper
import com.talnemex.viewmodel.player.LiveTimeline
import com.talnemex.viewmodel.player.LocalPlayer
import com.talnemex.viewmodel.player.PlayerController
import com.talnemex.viewmodel.player.VideoTimeline
import com.talnemex.widgets.MinimizableLayout

class PlayerView(
        private val activity: PageContainerActivity,
        playerContainer: MinimizableLayout,
        private val router: Router
) : MvpView<Player.Presenter>(), Player.View {

    companion object {
        /**
         * Request code for the overlay settings screen; handleActivityResult recognises the
         * returning result by this value.
         */
        private const val OVERLAY_PERMISSION_REQ_CODE = 1234
    }
    
    val controller: PlayerController
    private val mvvmContext = MvpViewModelContextWrapper(activity)

    /**
     * Stays true until the first setState call, so only that first state can close the HUD player.
     */
    private var firstState = true
    /**
     * Last content received in setState; playIfReady plays only when it is non-null.
     */
    private var content: PlayableContent? = null

    init {
        // attachToParent is true, so the inflated layout is added to playerContainer right away.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
                activity.layoutInflater,
                R.layout.player,
                playerContainer,
                true
        )

        controller = PlayerController(mvvmContext, router, false)
        binding.setVariable(BRJava.MODEL, controller)

        // Every state change refreshes the keep-screen-on flag; when no presenter is attached,
        // only the flag is updated.
        controller.state.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(observable: Observable?, i: Int) {
                updateKeepScreenOn()
                if (controller.state.isIdle) {
                    presenter?.onIdle()
                } else {
                    presenter?.onActive()
                }
            }
        })

        controller.localPlayer.setOverlayPermissionCallback(object : LocalPlayer.OverlayPermissionCallback {
            override fun requestOverlayPermission() {
                // The overlay settings action exists only from Android M (API 23); on older
                // versions the request does nothing here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:${activity.packageName}"))
                    activity.startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE)
                }
            }
        })

        // Both timelines funnel into onProgressChanged, which reads whichever one
        // controller.timeline currently returns.
        controller.liveTimeline.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(observable: Observable?, i: Int) {
                onProgressChanged()
            }
        })

        controller.videoTimeline.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(observable: Observable?, i: Int) {
                onProgressChanged()
            }
        })

        // Sets the flag for the starting state, since the state callback fires only on later
        // changes.
        updateKeepScreenOn()
    }

    /**
     * A live timeline reports its time-shift offset, a VOD timeline its current position; any
     * other timeline, or none, reports nothing.
     */
    private fun onProgressChanged() {
        (when (val timeline = controller.timeline) {
            is LiveTimeline -> PlaybackPosition.Live(timeline.timeShiftOffset)
            is VideoTimeline -> PlaybackPosition.Vod(timeline.currentPosition)
            else -> null
        })?.let { presenter?.onPlaybackPositionChanged(it) }
    }

    /**
     * The view-model context is resumed only while a presenter is attached and paused again on
     * detach.
     */
    override fun onPresenterAttached() {
        super.onPresenterAttached()

        mvvmContext.onResume()
    }

    override fun onPresenterDetached() {
        super.onPresenterDetached()

        mvvmContext.onPause()
    }

    override fun setState(state: Player.State) {
        content = state.content
        controller.content.setPlayableContent(state.content, state.currentEvent, state.loadingContent)

        // handle initial state
        if (firstState) {
            firstState = false

            // Only when the very first state has neither content nor loading content is the HUD
            // player closed and released; later empty states leave it alone.
            if (state.loadingContent == null && state.content == null) {
                HudPlayer.getInstance().closeHudAndReleasePlayer()
            }
        }
    }

    override fun play() {
        controller.play()
    }

    fun updateConfiguration(isMaximized: Boolean, isFullscreen: Boolean) {
        controller.controls.isFullscreen = isFullscreen
        controller.controls.isMaximized = isMaximized
    }

    fun disableForceLock() {
        controller.orientationController.disableForceLock()
    }

    fun isIdle(): Boolean {
        return controller.state.isIdle
    }

    /**
     * Reads the local player's state, not controller.state. The screen stays on while either the
     * local player or the advertisement controller is busy, and the flag is cleared only when both
     * are idle.
     */
    private fun updateKeepScreenOn() {
        val localPlayer = controller.localPlayer
        val state = localPlayer.state

        if (state.isIdle && controller.advertisementController.isIdle()) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * A prepared local player gets false, so the key is left to the system. Otherwise volume up
     * and down step the volume by one through volumeModel and return its result, and any other key
     * returns false.
     */
    fun handleKeyDown(keyCode: Int, event: KeyEvent) = when {
        controller.state.isPrepared && !controller.activePlayer.isRemote -> false
        keyCode == KeyEvent.KEYCODE_VOLUME_DOWN -> controller.volumeModel.changeVolume(-1)
        keyCode == KeyEvent.KEYCODE_VOLUME_UP -> controller.volumeModel.changeVolume(1)
        else -> false
    }

    /**
     * Returns true only for this request code on M or later with the permission now granted; if
     * the user declined, it returns false even for this request.
     */
    fun handleActivityResult(requestCode: Int): Boolean {
        return if (requestCode == OVERLAY_PERMISSION_REQ_CODE &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            Settings.canDrawOverlays(activity)) {
            controller.localPlayer.onOverlayPermissionGranted()
            true
        } else
            false
    }

    /**
     * Before any content has arrived through setState, the call is ignored.
     */
    fun playIfReady() {
        if (content != null) {
            controller.play()
        }
    }
}
