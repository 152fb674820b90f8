/*
 * Renders the downloaded-episodes screen from one State value and sends user actions to the
 * presenter. Setup inflates the layout, adds four toolbar menu items and attaches a DiffAdapter
 * with two view types. renderState then toggles those items, the toolbar texts and the empty
 * label, and rebuilds the list as season headers, each followed by its episodes. A non-null
 * markedToDeleteIds puts the whole screen into delete mode. Callbacks go through the nullable
 * presenter, so they do nothing while no presenter is attached.
 */
package com.talnemex.smartphone.screens.downloads.episodes

import android.app.Activity
import android.view.MenuItem
import android.widget.TextView
import android.support.v7.widget.Toolbar
import android.support.v7.widget.RecyclerView
import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.WithId
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.smartphone.screens.downloads.main.WithDeleteMark
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.navigation.Router

class DownloadedEpisodesScreenView(
    inflater: RootViewInflater,
    val router: Router,
    private val activity: Activity,
    private val dialogHelper: ScreenDialogsHolder
) : MvpView<DownloadedEpisodesScreenPresenter>() {
    /**
     * markedToDeleteIds being null means normal mode. Any set, even an empty one, means delete
     * mode.
     */
    data class State(
        val episodes: List<DownloadItem.Episode>,
        val seriesName: String?,
        val haveDownloadsToRefresh: Boolean,
        val markedToDeleteIds: Set<String>?
    )

    private val view = inflater.inflateRootView(R.layout.screen_downloads)

    private val toolbar: Toolbar = view.findViewById(R.id.toolbarNoAppActionBar)
    private val list = view.findViewById<RecyclerView>(R.id.list)
    private val emptyLabel = view.findViewById<TextView>(R.id.emptyLabel)

    /**
     * The header click asks to mark the season unless it is already fully marked. A header with
     * markedToDelete false or null marks the season, and one with true unmarks it.
     */
    private val adapter = DiffAdapter.create {
        register(SeasonHeader::class.java, R.layout.item_downloads_header, defaultMaxRecycledViewCount, false, { _, it ->
            SeasonHeaderViewHolder(it) { item ->
                presenter?.markSeasonToDelete(item.seasonNumber, item.markedToDelete != true)
            }
        }, null)
        /**
         * The cast restores the generic type that the class literal cannot express, so the view
         * holder receives typed episode items.
         */
        @Suppress("UNCHECKED_CAST")
        register(WithDeleteMark::class.java as Class<WithDeleteMark<DownloadItem.Episode>>, R.layout.item_download_item, defaultMaxRecycledViewCount, false, { _, it ->
            DownloadedEpisodeViewHolder(it, { presenter?.onDownloadItemClick(it.item) }, ::onLongClick)
        }, null)
    }

    private val startDeleteModeButton = toolbar.menu.add(R.string.delete).apply {
        setIcon(R.drawable.ic_icon_delete)
        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        setOnMenuItemClickListener {
            presenter?.startDeleteMode()
            true
        }
    }

    private val settingsButton = toolbar.menu.add(R.string.settings).apply {
        setIcon(R.drawable.ic_menu_settings)
        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        setOnMenuItemClickListener {
            presenter?.goToSettings()
            true
        }
    }

    private val refreshExpirationDates = toolbar.menu.add(R.string.refresh_expiration_dates).apply {
        setIcon(R.drawable.ic_update_expiration)
        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        setOnMenuItemClickListener {
            presenter?.refreshAllExpirationDates()
            true
        }
    }

    /**
     * This item has no icon, so it shows its title. The init block hides it until delete mode.
     */
    private val deleteButton = toolbar.menu.add(R.string.delete).apply {
        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        setOnMenuItemClickListener {
            presenter?.deleteMarkedItems()
            true
        }
    }

    init {
        deleteButton.setVisible(false)
        toolbar.setNavigationOnClickListener {
            // The check skips a second finish call when the activity is already finishing.
            activity.takeIf { !it.isFinishing }?.finish()
        }

        list.adapter = adapter
        list.disableDefaultChangeAnimation()
    }

    fun renderState(state: State) {
        // Example: in delete mode with 3 ids, only the delete item is shown. The title is built
        // with the count 3, and the back icon is removed.
        deleteButton.setVisible(state.markedToDeleteIds != null)
        settingsButton.setVisible(state.markedToDeleteIds == null)
        // Entering delete mode is offered only when there is at least one episode to select.
        startDeleteModeButton.setVisible(state.markedToDeleteIds == null && state.episodes.isNotEmpty())
        refreshExpirationDates.setVisible(state.haveDownloadsToRefresh && state.markedToDeleteIds == null)
        emptyLabel.setVisible(state.episodes.isEmpty())

        if (state.markedToDeleteIds == null) {
            toolbar.setNavigationIcon(R.drawable.ic_toolbar_back)
            toolbar.setTitle(R.string.downloaded)
            toolbar.subtitle = state.seriesName
        } else {
            toolbar.navigationIcon = null
            toolbar.title = resources.getString(R.string.selected_to_delete, state.markedToDeleteIds.size)
            toolbar.subtitle = null
        }

        // Episodes are grouped by season, each group preceded by its header
        state.episodes
            .map { item -> WithDeleteMark.from(item, state.markedToDeleteIds) }
            .groupBy { it.item.seasonNumber ?: 0 }
            .toList()
            .sortedBy { it.first }
            .flatMap<Pair<Int, List<WithDeleteMark<DownloadItem.Episode>>>, WithId> { (seasonNumber, episodes) ->
                val markedToDelete = when {
                    // The header is checked only when every episode in its season is marked.
                    // Example: season 2 holds episodes a and b, and only a is marked, so the
                    // header gets false and a click marks both. Episodes with no season number are
                    // grouped as season 0, which sorts before season 1.
                    state.markedToDeleteIds != null -> episodes.all { it.markedToDelete == true }
                    else -> null
                }
                // Each episode group keeps the order it had in state.episodes.
                listOf(SeasonHeader(seasonNumber, markedToDelete)) + episodes
            }
            .let { adapter.showItems(it) }
    }

    /**
     * For a renewable item, the positive button asks the presenter to refresh its expiration date.
     * Otherwise the dialog only informs and offers OK.
     */
    fun showExpiredDialogFor(item: DownloadItem) {
        dialogHelper.showAlertOnce {
            setTitle(com.talnemex.smartphone.R.string.downloaded_content_expired_title)
            if (item.info.renewable) {
                setMessage(com.talnemex.smartphone.R.string.downloaded_content_expired_message_renewable)
                setPositiveButton(com.talnemex.smartphone.R.string.renew_download) { _, _ ->
                    presenter?.refreshExpirationDate(item)
                }
                setNegativeButton(android.R.string.cancel, null)
            } else {
                setMessage(com.talnemex.smartphone.R.string.downloaded_content_expired_message)
                setPositiveButton(android.R.string.ok, null)
            }
        }
    }

    /**
     * A long click passes the pressed episode's id along with the request to enter delete mode.
     */
    private fun onLongClick(itemId: String) {
        presenter?.startDeleteMode(itemId)
    }
}
