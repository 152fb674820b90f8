/*
 * Switches the system bars between hidden immersive fullscreen, used for the PlaybackNoUi state,
 * and visible for every other state. It also routes touches that land on a full-screen overlay. In
 * PlaybackNoUi, a gesture detector turns a tap into showControls. A mostly vertical drag on the
 * left half changes brightness and on the right half changes volume. In other states, touches are
 * passed on to the controls and related-content views. update() stores the state that all the
 * listeners check and applies the matching flags.
 */
package com.talnemex.smartphone.screens.offlineplayer.holders

import android.os.Build
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GestureDetectorCompat
import androidx.core.widget.NestedScrollView
import com.talnemex.kotlin.extensions.view.visible
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.offlineplayer.OfflinePlayerScreenState
import kotlin.math.absoluteValue

class SystemUiVisibilityHolder(
    private val rootView: View,
    private val showControls: () -> Unit,
    private val hideControls: () -> Unit,
    private val changeBrightnessBy: (delta: Float) -> Unit,
    private val changeVolumeBy: (delta: Float) -> Unit,
) {
    private val touchHandlingOverlay: View = rootView.findViewById(R.id.touchHandlingOverlay)
    private val relatedContentContainer: NestedScrollView = rootView.findViewById(R.id.relatedContentContainer)
    private val controlsContainer: ConstraintLayout = rootView.findViewById(R.id.controlsContainer)
    /**
     * This starts as the visible flags and is compared in update(), so rootView is only written
     * when the flags really change.
     */
    private var currentSystemUiVisibility: Int = systemUiVisible
    private var state: OfflinePlayerScreenState? = null

    companion object {
        @Suppress("KotlinConstantConditions", "DeprecatedCallableAddReplaceWith")
        private val systemUiImmersiveCompat = if (Build.VERSION.SDK_INT >= 19) View.SYSTEM_UI_FLAG_IMMERSIVE else 0

        @Suppress("DeprecatedCallableAddReplaceWith")
        private val systemUiHidden =
            0.or(View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                .or(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                .or(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .or(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                .or(View.SYSTEM_UI_FLAG_FULLSCREEN)
                .or(systemUiImmersiveCompat)

        @Suppress("DeprecatedCallableAddReplaceWith")
        private val systemUiVisible =
            0.or(View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                .or(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
                .or(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    init {
        rootView.systemUiVisibility = currentSystemUiVisibility

        rootView.setOnSystemUiVisibilityChangeListener { flags ->
            val controlsVisible = (flags and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0
            if (controlsVisible && state is OfflinePlayerScreenState.Playback.PlaybackNoUi) {
                showControls()
            }
        }

        controlsContainer.setOnClickListener {
            // A click on the controls container itself, not on a child button, hides the controls.
            if (state is OfflinePlayerScreenState.Playback.PlaybackControls) {
                hideControls()
            }
        }

        val gestureDetector =
            GestureDetectorCompat(
                rootView.context,
                object : GestureDetector.SimpleOnGestureListener() {

                    override fun onSingleTapUp(e: MotionEvent?): Boolean {
                        if (state is OfflinePlayerScreenState.Playback.PlaybackNoUi) {
                            showControls()
                        }
                        return true
                    }

                    override fun onScroll(
                        e1: MotionEvent?,
                        e2: MotionEvent?,
                        distanceX: Float,
                        distanceY: Float
                    ): Boolean {
                        if (e1 != null && e2 != null) {
                            // These deltas are measured from the start of the gesture. They are
                            // used only to tell a mostly vertical drag from a horizontal one.
                            val deltaY = e1.y - e2.y
                            val deltaX = e1.x - e2.x

                            if (state is OfflinePlayerScreenState.Playback.PlaybackNoUi && deltaX.absoluteValue < deltaY.absoluteValue) {
                                @Suppress("NAME_SHADOWING")
                                val distanceY = distanceY / (touchHandlingOverlay.height / 2)
                                // The side is chosen by where the gesture started, not where the
                                // finger is now.
                                if (e1.x < touchHandlingOverlay.width / 2) {
                                    changeBrightnessBy(distanceY)
                                } else {
                                    changeVolumeBy(distanceY)
                                }
                            }

                            // The scroll counts as handled even when it is ignored, for example
                            // when it is horizontal or the state is not PlaybackNoUi.
                            return true
                        }

                        return false
                    }
                }
            )

        touchHandlingOverlay.setOnTouchListener { _, event ->
            val result = if (state is OfflinePlayerScreenState.Playback.PlaybackNoUi) {
                gestureDetector.onTouchEvent(event)
                true
            } else {
                // The controls get the event first. Related content only gets it when the controls
                // do not consume it. An exception from either becomes null, which is treated as
                // not consumed.
                runCatching {
                    // Pass 'event' to controlsContainer and relatedContentContainer. If any of
                    // them consume event - it will be also propagated up here.
                    controlsContainer.dispatchTouchEvent(event) ||
                            relatedContentContainer.dispatchTouchEvent(event)
                }.getOrNull()
            }
            // Comparing with true also maps the null from a failed dispatch to false.
            result == true
        }
    }

    fun update(state: OfflinePlayerScreenState) {
        this.state = state
        val newSystemUiVisibility = if (state is OfflinePlayerScreenState.Playback.PlaybackNoUi) {
            systemUiHidden
        } else {
            systemUiVisible
        }
        if (currentSystemUiVisibility != newSystemUiVisibility) {
            currentSystemUiVisibility = newSystemUiVisibility
            rootView.systemUiVisibility = newSystemUiVisibility
        }

        // The overlay is shown for any Playback state. Otherwise it is hidden and touches go
        // straight to the views beneath it.
        touchHandlingOverlay.visible = state is OfflinePlayerScreenState.Playback
    }
}
