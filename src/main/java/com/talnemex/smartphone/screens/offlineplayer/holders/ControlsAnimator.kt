/*
 * Switches the player overlay between four ConstraintSet layouts of controlsContainer and animates
 * each change. The sets are built in a chain from the inflated layout: no UI, then the toolbar,
 * then either the playback controls or the blocking overlay added on top of the toolbar. update
 * maps the screen state to one set. It applies that set inside a delayed transition that slides
 * the toolbar in from the top, moves the bottom views and fades the rest.
 */
package com.talnemex.smartphone.screens.offlineplayer.holders

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.talnemex.eventbasedplayer.state.PlayerProgress
import com.talnemex.kotlin.extensions.constraint.from
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.offlineplayer.OfflinePlayerScreenState

class ControlsAnimator(private val rootView: ViewGroup) {

    private val controlsContainer = rootView.findViewById<ConstraintLayout>(R.id.controlsContainer)
    private val bottomControls = rootView.findViewById<ConstraintLayout>(R.id.bottomControls)
    private val toolbar = rootView.findViewById<Toolbar>(R.id.toolbar)
    private val middleControls = rootView.findViewById<LinearLayout>(R.id.middleControls)
    private val timedText = rootView.findViewById<TextView>(R.id.timedText)
    private val bufferingLabel = rootView.findViewById<TextView>(R.id.bufferingLabel)
    private val blockingOverlay = rootView.findViewById<LinearLayout>(R.id.blockingOverlay)
    private val shadow = rootView.findViewById<View>(R.id.controlsShadow)
    /**
     * bottomControls and timedText are targets of both ChangeBounds and Fade, so they move and
     * fade at the same time.
     */
    private val transition = TransitionSet()
        .addTransition(Slide(Gravity.TOP).addTarget(toolbar))
        .addTransition(
            ChangeBounds()
                .addTarget(timedText)
                .addTarget(bottomControls)
                .addTarget(bufferingLabel)
        )
        .addTransition(
            Fade()
                .addTarget(shadow)
                .addTarget(middleControls)
                .addTarget(bottomControls)
                .addTarget(timedText)
                .addTarget(rootView.findViewById<FrameLayout>(R.id.propertyChangeImageContainer))
        )

    /**
     * This set is captured from the layout as inflated, so the XML defines the no-UI state.
     */
    private val noUiSet = ConstraintSet().from(controlsContainer)
    private val toolbarOnlySet = ConstraintSet()
        .from(noUiSet) {
            show(toolbar, shadow)
        }
    private val playbackControlsSet = ConstraintSet()
        .from(toolbarOnlySet) {
            show(bottomControls, middleControls)
        }
    private val blockingOverlaySet = ConstraintSet()
        .from(toolbarOnlySet) {
            show(blockingOverlay)
        }

    /**
     * The toolbar-only set is the starting state, and init applies it without animation.
     */
    private var currentSet: ConstraintSet = toolbarOnlySet

    init {
        currentSet.applyTo(controlsContainer)
    }

    fun update(state: OfflinePlayerScreenState) {

        val newSet =
            when (state) {
                is OfflinePlayerScreenState.Playback.PlaybackControls ->
                    if(state.playback?.progress == PlayerProgress.Live)
                        toolbarOnlySet
                    else
                        playbackControlsSet
                is OfflinePlayerScreenState.Blocked -> blockingOverlaySet
                is OfflinePlayerScreenState.Playback.PlaybackNoUi -> noUiSet
                else -> toolbarOnlySet
            }
        // Repeated updates that map to the same set start no transition.
        if (currentSet != newSet) {
            currentSet = newSet
            // beginDelayedTransition must come before applyTo so the transition can capture both
            // the old and the new layout.
            TransitionManager.beginDelayedTransition(rootView, transition)
            currentSet.applyTo(controlsContainer)
        }
    }

}
