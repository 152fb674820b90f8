/*
 * Sizes a SurfaceView inside its ConstraintLayout to match the player's scale mode and forwards
 * the surface lifecycle to the current SurfaceCallbacks. Surface events from the adapter update
 * the created flag and the surface size. Layout passes of the container update the parent size.
 * update() supplies the callbacks, the visibility and the playback state. Whenever the parent
 * size, scale type or video size changes, updateScaleInternal recomputes the surface's width and
 * height and applies them as constraints.
 */
package com.talnemex.coroutineplayer.ui

import android.view.SurfaceView
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.talnemex.coroutineplayer.core.SurfaceCallbacks
import com.talnemex.eventbasedplayer.state.PlaybackState
import com.talnemex.eventbasedplayer.state.PlayerScaleType
import com.talnemex.eventbasedplayer.state.Size
import com.talnemex.kotlin.extensions.constraint.from
import com.talnemex.kotlin.extensions.view.setInvisible
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.kotlin.extensions.view.visible
import com.talnemex.libmediaplayercommon.base.player.SurfaceAdapter
import com.talnemex.libmediaplayercommon.base.player.SurfaceAdapterAbstract

internal class SurfaceHolder(
    private val surfaceContainer: ConstraintLayout,
    private val surface: SurfaceView
) {

    /**
     * Built from the container when the holder is constructed. FIT_XY applies it unchanged, and
     * the other modes start from a new set built from it.
     */
    private val constraintScaleNone = ConstraintSet().from(surfaceContainer)

    private val surfaceCallback = object : android.view.SurfaceHolder.Callback {
        override fun surfaceChanged(holder: android.view.SurfaceHolder?, format: Int, width: Int, height: Int) {
            surfaceSize = Size(width, height)
        }

        override fun surfaceDestroyed(holder: android.view.SurfaceHolder?) {
            callbacks?.onSurfaceDestroyed()

            surfaceSize = null
            surfaceCreated = false
        }

        override fun surfaceCreated(holder: android.view.SurfaceHolder?) {
            surfaceCreated = true
            callbacks?.onSurfaceCreated(surfaceAdapter)
        }
    }

    /**
     * surfaceCallback is declared above this line, so it is already initialised when it is handed
     * to the adapter.
     */
    private val surfaceAdapter: SurfaceAdapterAbstract = SurfaceAdapter.init(surface, surfaceCallback)

    private var callbacks: SurfaceCallbacks? = null
        set(value) {
            if (field != value) {
                field = value
                if (field != null && surfaceCreated) {
                    field?.onSurfaceCreated(surfaceAdapter)
                    surfaceSize?.let { field?.onAvailablePlayerOutputSizeChanged(it) }
                }
            }
        }

    private var surfaceSize: Size? = null
    private var parentSize: Size? = null
    private var surfaceCreated = false

    private var scaleType: PlayerScaleType? = null
    private var videoSize: Size? = null

    init {
        // Reacts only when the container's size actually changes, and sends the parent size, not
        // the surface size, as the available output size.
        surfaceContainer.addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
            val size = Size(right - left, bottom - top)
            if (parentSize != size) {
                parentSize = size
                callbacks?.onAvailablePlayerOutputSizeChanged(size)
                updateScaleInternal()
            }
        }
    }

    fun update(callbacks: SurfaceCallbacks?, playbackState: PlaybackState?) {
        this.callbacks = callbacks

        val surfaceVisible = playbackState != null && !playbackState.tracksInfo.isAudioOnlyActive

        if (surfaceVisible != surfaceContainer.visible) {
            if (callbacks == null) {
                surfaceContainer.setInvisible(true)
            } else {
                surfaceContainer.setVisible(true)
            }
        }

        // A null state leaves the stored scale type and video size as they were.
        playbackState?.let { updatePlaybackInfo(it) }
    }

    fun onClose() {
        surfaceContainer.removeAllViews()
    }

    private fun updatePlaybackInfo(playbackState: PlaybackState) {
        // Recomputes only when the scale type or the video size has changed.
        if (scaleType != playbackState.scaleType || videoSize != playbackState.videoSize) {
            scaleType = playbackState.scaleType
            videoSize = playbackState.videoSize
            updateScaleInternal()
        }
    }

    private fun updateScaleInternal() {
        // Does nothing until a scale type, a video size and a parent size are all known. Whichever
        // of the first layout pass or the first playback state arrives last triggers the sizing.
        val scaleType = scaleType ?: return
        val videoSize = videoSize ?: return

        val parentAspect = parentSize?.let { it.width.toFloat() / it.height }
            ?: return

        val videoAspect = videoSize.width.toFloat() / videoSize.height

        val constraint = when (scaleType) {
            PlayerScaleType.FIT_XY -> constraintScaleNone
            PlayerScaleType.CENTER_INSIDE, PlayerScaleType.CENTER_CROP -> {
                // Example: with a 1080x1920 parent (0.5625) and a 1920x1080 video (1.78),
                // CENTER_INSIDE takes the width branch and gives 1080x607. CENTER_CROP takes the
                // height branch and gives 3413x1920, which overflows the parent's width.
                val parentAspectLessThanVideoAspect = parentAspect < videoAspect
                // Fill the parent's height, otherwise fill its width
                val dimensionsToSet = if (
                    (scaleType == PlayerScaleType.CENTER_INSIDE && !parentAspectLessThanVideoAspect) ||
                    (scaleType == PlayerScaleType.CENTER_CROP && parentAspectLessThanVideoAspect)
                ) {
                    parentSize!!.height.let { height -> (height * videoAspect).toInt() to height }
                } else {
                    parentSize!!.width.let { width -> width to (width / videoAspect).toInt() }
                }

                val (resultWidth, resultHeight) = dimensionsToSet

                // The width and height are set on this new set, not on constraintScaleNone itself.
                val result = ConstraintSet().from(constraintScaleNone)

                result.apply {
                    constrainWidth(surface.id, resultWidth)
                    constrainHeight(surface.id, resultHeight)
                }

                result
            }
        }

        // Applies the chosen constraints to the container's children, including the surface.
        constraint.applyTo(surfaceContainer)
    }
}
