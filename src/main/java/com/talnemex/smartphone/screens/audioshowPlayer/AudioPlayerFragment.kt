/*
 * Hosts the full-screen audio player as a fragment that builds its presenter through MvpLifecycle
 * and creates the view when the layout is inflated. It keeps the bottom sheet's last state across
 * recreation through the saved bundle. It forwards orientation changes, force-hide requests and
 * expansion listeners to the view, and each of these does nothing while no view exists.
 */
package com.talnemex.smartphone.screens.audioshowPlayer

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.smartphone.R
import com.talnemex.v3.navigation.RouterImpl

class AudioPlayerFragment : Fragment() {

    var mvp: MvpLifecycle<AudioPlayerPresenter, AudioPlayerView>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created in onCreate, before any view exists, and the view is attached
        // to it later in onCreateView.
        mvp = MvpLifecycle.withFragmentLifecycle(this) { AudioPlayerPresenter() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.audio_player_fullscreen, container, false)
        // The restored bottom-sheet state is passed in, and it falls back to collapsed on first
        // creation.
        mvp?.onViewCreated(
            view = AudioPlayerView(activity!!, RouterImpl(activity!!), view as ConstraintLayout, savedInstanceState?.getInt(LAST_STATE)
                ?: BottomSheetBehavior.STATE_COLLAPSED))
        return view
    }

    /**
     * If there is no view or behavior, collapsed is saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(LAST_STATE, mvp?.view?.bottomSheetBehavior?.state
            ?: BottomSheetBehavior.STATE_COLLAPSED)
        super.onSaveInstanceState(outState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mvp?.view?.updateConfiguration(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The behavior is attached only after the activity is created, once the view was made in
        // onCreateView.
        mvp?.view?.attachBehavior()
    }

    /**
     * This returns false when there is no view or no behavior yet.
     */
    fun isExpanded() = mvp?.view?.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED

    fun setForceHide(hideForce: Boolean) {
        mvp?.view?.setForceHide(hideForce)
    }

    fun setOnExpandedChanged(onChanged: (Boolean) -> Unit) {
        mvp?.view?.setOnShowingStateChangedListener(onChanged)
    }

    companion object {
        /**
         * This key holds the bottom sheet's state across instance-state saves.
         */
        private const val LAST_STATE = "last_state"
    }
}
