/*
 * Shows offline player screen states on one inflated layout and passes user input to the
 * presenter. The holders that raise user actions get lambdas that call the presenter through
 * `presenter?.`, so actions are dropped while no presenter is attached. `renderState` records each
 * state and then takes one of two paths. For a closed state it releases the surface and finishes
 * the activity. Otherwise it feeds the state to the surface, the preview, the subtitles and each
 * holder, sets the orientation, and updates the controls animator last. `handleKeyDown` checks the
 * last rendered state to decide whether volume keys are consumed.
 */
package com.talnemex.smartphone.screens.offlineplayer

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.talnemex.coroutineplayer.ui.SurfaceHolder
import com.talnemex.kotlin.extensions.finishSafe
import com.talnemex.kotlin.extensions.view.visible
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.offlineplayer.holders.BlockingOverlayHolder
import com.talnemex.smartphone.screens.offlineplayer.holders.ControlsAnimator
import com.talnemex.smartphone.screens.offlineplayer.holders.PlaybackControlsHolder
import com.talnemex.smartphone.screens.offlineplayer.holders.SystemUiVisibilityHolder
import com.talnemex.smartphone.screens.offlineplayer.holders.ToolbarHolder
import com.talnemex.widgets.BaseImageView

class OfflinePlayerScreenView(
    inflater: RootViewInflater,
    private val activity: Activity
) : MvpView<OfflinePlayerScreenPresenter>() {
    /**
     * Every other view on this screen is found inside this FrameLayout.
     */
    private val rootView: FrameLayout = inflater.inflateRootView(R.layout.screen_player).findViewById(R.id.root)
    private val surfaceHolder = SurfaceHolder(
        surfaceContainer = rootView.findViewById(R.id.surfaceContainer),
        surface = rootView.findViewById(R.id.surface)
    )

    private val loadingIndicator: ProgressBar = rootView.findViewById(R.id.loadingIndicator)

    /**
     * Brightness and volume deltas pass to the presenter unchanged.
     */
    private val systemUiHolder =
        SystemUiVisibilityHolder(
            rootView = rootView,
            showControls = { presenter?.showControls() },
            hideControls = { presenter?.hideControls() },
            changeBrightnessBy = { presenter?.changeBrightnessBy(it) },
            changeVolumeBy = { presenter?.changeVolumeBy(it) }
        )

    private val toolbarHolder =
        ToolbarHolder(
            toolbar = rootView.findViewById(R.id.toolbar),
            activity = activity,
            switchScale = { presenter?.switchToNextScale(it) }
        )
    private val preview: BaseImageView = rootView.findViewById(R.id.preview)

    private val controlsAnimator = ControlsAnimator(rootView)

    private val controls = PlaybackControlsHolder(
        rootView = rootView,
        togglePlayPause = { presenter?.togglePlayPause() },
        onRewindPressed = { presenter?.onRewindPressed(it) },
        onRewindReleased = { presenter?.onRewindReleased() },
        onSeekPressedOnPositionMs = { presenter?.onSeekPressedOnPositionMs(it) },
        onSeekReleased = { presenter?.onSeekReleased() }
    )

    private val timedText = rootView.findViewById<TextView>(R.id.timedText)

    /**
     * The retry action reloads the stream and starts playback again.
     */
    private val blockingOverlay = BlockingOverlayHolder(
        messageView = rootView.findViewById(R.id.blockingOverlayMessage),
        buttonView = rootView.findViewById(R.id.blockingOverlayButton),
        retry = {
            presenter?.loadStreamAndPlay()
        }
    )

    /**
     * Holds the orientation last requested from the activity, so `requestedOrientation` is set
     * only when the value changes.
     */
    private var orientation = ActivityInfo.SCREEN_ORIENTATION_USER
    /**
     * Only `handleKeyDown` reads this, so key handling follows the most recent render.
     */
    private var lastState: OfflinePlayerScreenState? = null

    fun renderState(state: OfflinePlayerScreenState) {
        lastState = state
        when (state) {
            // The surface is released before the activity finishes, and no holder is updated for
            // this state.
            OfflinePlayerScreenState.Closed -> {
                surfaceHolder.onClose()
                activity.finishSafe()
            }

            else -> {
                val isInitialLoading = state is OfflinePlayerScreenState.InitialLoading
                // Example: InitialLoading gives true, Playback.Loading gives true, and any other
                // Playback gives false.
                val isLoading = isInitialLoading || state is OfflinePlayerScreenState.Playback.Loading
                loadingIndicator.visible = isLoading
                // Non-playback states leave this null, so the surface gets null callbacks and
                // playback, and the subtitle text is cleared.
                val playbackState = state as? OfflinePlayerScreenState.Playback

                surfaceHolder.update(
                    callbacks = playbackState?.surfaceCallbacks,
                    playbackState = playbackState?.playback
                )
                preview.apply {
                    // With a preview the image is cropped to fill; without one the placeholder
                    // stays centred at its own size.
                    scaleType = if (state.content?.preview != null) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.CENTER
                }.setImageEntity(state.content?.preview)
                timedText.text = playbackState?.playback?.timedText

                controls.update(state)
                systemUiHolder.update(state)
                toolbarHolder.update(state)
                blockingOverlay.update(state)

                // Orientation is locked to landscape during playback and left to the user otherwise
                if (!loadingIndicator.visible) {
                    // This runs only while the indicator is hidden, so loading keeps the current
                    // orientation. No playback maps to USER. Playback maps to USER_LANDSCAPE on
                    // API 18 and up, and to LANDSCAPE below that. `also` runs before the
                    // assignment, so `this.orientation` still holds the old value when compared.
                    orientation = when {
                        playbackState == null -> ActivityInfo.SCREEN_ORIENTATION_USER
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ->
                            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                        else -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }.also {
                        if (this.orientation != it) {
                            this.orientation = it
                            activity.requestedOrientation = it
                        }
                    }
                }

                // Runs after the holders, so the animation starts from their updated views.
                controlsAnimator.update(state)
            }
        }
    }

    fun handleKeyDown(event: KeyEvent): Boolean {
        when (event.keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                // Outside playback the key is not consumed, and returning false leaves the volume
                // change to the system.
                lastState as? OfflinePlayerScreenState.Playback ?: return false
                presenter?.changeVolumeByValue(-1)
            }
            KeyEvent.KEYCODE_VOLUME_UP -> {
                lastState as? OfflinePlayerScreenState.Playback ?: return false
                presenter?.changeVolumeByValue(+1)
            }
            else -> return false
        }
        // Both volume keys report handled here, even when no presenter received the change.
        return true
    }
}
