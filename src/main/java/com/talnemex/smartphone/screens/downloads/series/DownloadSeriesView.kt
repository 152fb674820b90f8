/*
 * Builds a downloads screen for one series by inflating a layout, adding three hidden overflow
 * actions to the toolbar, and binding a tab strip to a pager of season pages. Each renderState
 * call redraws the screen from a State snapshot: title, which bulk actions show, whether tabs
 * show, the season pages and an optional overlay. Clicks on menu items, episodes and season
 * downloads go to the presenter; if no presenter is attached, they are dropped.
 */
package com.talnemex.smartphone.screens.downloads.series

import android.app.Activity
import android.view.MenuItem
import android.view.View
import android.support.v7.widget.Toolbar
import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.smartphone.R
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.utils.ViewHolderPagerAdapter
import com.talnemex.v3.holders.ActionsBottomBarHolder
import com.talnemex.v3.items.ActionsBottomBarState
import com.talnemex.v3.navigation.Router
import android.support.design.widget.TabLayout
import com.talnemex.widgets.ViewPagerTv6

class DownloadSeriesView(
    inflater: RootViewInflater,
    private val activity: Activity,
    internal val dialogsHolder: ScreenDialogsHolder,
    val router: Router,
) : MvpView<DownloadSeriesPresenter>() {
    private val view = inflater.inflateRootView(R.layout.screen_download_series)

    private val toolbar = view.findViewById<Toolbar>(R.id.toolbarNoAppActionBar)
    private val pager = view.findViewById<ViewPagerTv6>(R.id.pager)
    private val tabs = view.findViewById<TabLayout>(R.id.tabs)

    private var state: State? = null
    /**
     * Each menu item starts hidden and is kept in a field so renderState can toggle it. Its
     * listener returns true, so the click counts as handled even when no presenter is attached.
     */
    private val deleteAll = toolbar.menu.add(R.string.delete_all).apply {
        isVisible = false
        setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        setOnMenuItemClickListener {
            presenter?.deleteAll() ?: Unit
            true
        }
    }
    private val pauseAll = toolbar.menu.add(R.string.pause_all).apply {
        isVisible = false
        setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        setOnMenuItemClickListener {
            presenter?.pauseAll() ?: Unit
            true
        }
    }
    private val resumeAll = toolbar.menu.add(R.string.resume_all).apply {
        isVisible = false
        setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        setOnMenuItemClickListener {
            presenter?.resumeAll() ?: Unit
            true
        }
    }
    /**
     * Tab titles come from the season number; for season 2, the season_number string is filled
     * with "2". Each page holder gets the two click handlers defined below.
     */
    private val pagerAdapter = ViewHolderPagerAdapter<DownloadsSeason>(
        R.layout.item_series_downloads_episodes,
        { view.context.getString(R.string.season_number, it.number.toString()) },
        { v, vt -> DownloadsSeasonViewHolder(v, vt, ::onEpisodeClick, ::onDownloadSeasonClick) }
    )

    init {
        toolbar.subtitle = resources.getString(R.string.downloads)
        toolbar.setNavigationOnClickListener {
            // An activity that is already finishing is left alone, so repeated navigation taps do
            // not call finish again.
            activity.takeIf {
                !it.isFinishing
            }?.finish()
        }
        tabs.setupWithViewPager(pager)
        pager.adapter = pagerAdapter
    }

    fun renderState(state: State) {
        this.state = state

        toolbar.title = state.title
        deleteAll.isVisible = state.canDeleteAll
        resumeAll.isVisible = state.canResumeAll
        pauseAll.isVisible = state.canPauseAll

        tabs.setVisible(state.shouldShowSeasonsTabsView)

        pagerAdapter.updateItems(state.seasons)

        // A null overlay falls to the empty branch, so any dialog already on screen is neither
        // hidden nor changed here.
        when (val overlay = state.overlay) {
            is OverlayState.ActionsList -> {
                dialogsHolder.showOrUpdateBottomSheet(
                    state = overlay.bottomBar,
                    layoutRes = R.layout.item_bottom_bar_actions,
                    onDismiss = overlay.onDismiss,
                    createHolder = { ActionsBottomBarHolder(it) { dialogsHolder.hide() } }
                )
            }
            is OverlayState.Alert -> {
                dialogsHolder.showAlertByState(overlay.dialog)
            }
            else -> {}
        }
    }

    private fun onDownloadSeasonClick(season: DownloadsSeason) {
        presenter?.onDownloadSeasonClick(season)
    }

    private fun onEpisodeClick(episode: DownloadsEpisode) {
        presenter?.onEpisodeClick(episode)
    }

    /**
     * A full snapshot of the screen; each render applies every field, so a field left out of a new
     * State is not carried over from the previous one.
     */
    data class State(
        val seasons: List<DownloadsSeason>,
        val title: String,
        val shouldShowSeasonsTabsView: Boolean,
        val canDeleteAll: Boolean,
        val canResumeAll: Boolean,
        val canPauseAll: Boolean,
        val overlay: OverlayState?
    )

    /**
     * Chooses which dialog, if any, appears over the screen: a bottom sheet of actions or an
     * alert.
     */
    sealed class OverlayState {
        data class ActionsList(
            val bottomBar: ActionsBottomBarState,
            val onDismiss: () -> Unit
        ) : OverlayState()

        data class Alert(
            val dialog: AlertDialogState
        ) : OverlayState()
    }
}
