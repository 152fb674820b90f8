/*
 * Drives the offline player's toolbar from screen state. `update` stores the latest state, sets
 * the title from the content name and, for episodes, a season/episode subtitle. It shows the scale
 * menu item only when playback reports a scale it can switch to. The item's click handler reads
 * the stored state, so clicks do nothing until `update` has delivered a `PlaybackControls` state.
 * The navigation button finishes the activity.
 */
package com.talnemex.smartphone.screens.offlineplayer.holders

import android.app.Activity
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.talnemex.eventbasedplayer.state.PlayerScaleType
import com.talnemex.kotlin.extensions.finishSafe
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.smartphone.screens.offlineplayer.OfflinePlayerScreenState

class ToolbarHolder(
    private val toolbar: Toolbar,
    private val activity: Activity,
    private val switchScale: (PlayerScaleType) -> Unit,
) {
    private var state: OfflinePlayerScreenState? = null
    private val aspectIcon = toolbar.menu.add(R.string.zoom).apply {
        setIcon(R.drawable.ic_scale_center_crop)
        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // Returns true even when nothing is switched, so the click is always consumed.
        setOnMenuItemClickListener {
            (state as? OfflinePlayerScreenState.Playback.PlaybackControls)
                ?.playback
                ?.canSwitchScaleTo
                ?.let { switchScale(it) }
            true
        }
        // Stays hidden until `update` finds a switchable scale.
        isVisible = false
    }

    init {
        toolbar.setNavigationOnClickListener { activity.finishSafe() }
    }

    fun update(state: OfflinePlayerScreenState) {
        this.state = state
        val playback = state as? OfflinePlayerScreenState.Playback
        toolbar.title = state.content?.name
        toolbar.subtitle = (state.content as? DownloadItem.Episode)?.seasonNumberWithEpisode(toolbar.context.resources)
        // The icon shows the target scale, not the current one; for example, `canSwitchScaleTo` of
        // `FIT_XY` shows the fit-xy icon. A non-playback state gives null, which hides the item.
        val icon = when (playback?.playback?.canSwitchScaleTo) {
            null -> null
            PlayerScaleType.CENTER_INSIDE -> R.drawable.ic_scale_original
            PlayerScaleType.CENTER_CROP -> R.drawable.ic_scale_center_crop
            PlayerScaleType.FIT_XY -> R.drawable.ic_scale_fit_xy
        }
        aspectIcon.isVisible = icon != null
        icon?.let(aspectIcon::setIcon)
    }
}
