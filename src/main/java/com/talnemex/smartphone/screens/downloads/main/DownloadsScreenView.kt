/*
 * Shows the downloads screen: a toolbar with menu actions and a list of active and completed
 * downloads, split into groups. Every toolbar and list action goes to the presenter through a
 * null-safe call, so taps made while no presenter is attached do nothing. renderState is the only
 * way data gets in. It switches between normal mode and delete mode, depending on whether
 * markedToDeleteIds is null. It then rebuilds one flat list of headers and items, each wrapped in
 * WithDeleteMark, and passes it to the diff adapter.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.app.Activity
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar

import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.difflist.WithId
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflater.RootViewInflater
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.items.Image
import com.talnemex.v3.navigation.Router

class DownloadsScreenView(
    inflater: RootViewInflater,
    val router: Router,
    private val activity: Activity,
    private val dialogHelper: ScreenDialogsHolder
) : MvpView<DownloadsScreenPresenter>() {
    private val view = inflater.inflateRootView(R.layout.screen_downloads)
    private val toolbar = view.findViewById<Toolbar>(R.id.toolbarNoAppActionBar)
    private val list = view.findViewById<RecyclerView>(R.id.list)
    private val emptyLabel = view.findViewById<TextView>(R.id.emptyLabel)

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
     * This is the confirm button for delete mode, so it has no icon and starts hidden. Only
     * renderState makes it visible.
     */
    private val deleteButton = toolbar.menu.add(R.string.delete).apply {
        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        setOnMenuItemClickListener {
            presenter?.deleteMarkedItems()
            true
        }
        setVisible(false)
    }

    /**
     * All six registrations use the same WithDeleteMark class. The adapter tells them apart only
     * by the type of the wrapped item, which registerWithDeleteMark checks. Movie and Episode
     * items share a layout but get separate registrations.
     */
    private val adapter = DiffAdapter.create {
        registerWithDeleteMark<Header>(R.layout.item_downloads_header) {
            // The header's mark is true when any item in its group is marked. A tap therefore
            // sends the negated value: it unmarks the whole group if at least one item is marked,
            // and marks the whole group if none are.
            HeaderViewHolder(it) { header ->
                // Headers without a delete mark don't toggle their group.
                val marked = header.markedToDelete ?: return@HeaderViewHolder
                if (header.item.completed) presenter?.markCompletedToDelete(!marked) else presenter?.markActiveToDelete(!marked)
            }
        }
        registerWithDeleteMark<DownloadItem.Movie>(R.layout.item_download_item) {
            DownloadItemViewHolder<DownloadItem.Movie>(it, ::onLongClick) { presenter?.onDownloadItemClick(it.item) }
        }
        registerWithDeleteMark<DownloadItem.Episode>(R.layout.item_download_item) {
            DownloadItemViewHolder<DownloadItem.Episode>(it, ::onLongClick) { presenter?.onDownloadItemClick(it.item) }
        }
        registerWithDeleteMark<DownloadItem.AudioShowPart>(R.layout.item_download_audioshow) {
            DownloadItemViewHolder<DownloadItem.AudioShowPart>(it, ::onLongClick) { presenter?.onDownloadItemClick(it.item) }
        }
        registerWithDeleteMark<DownloadedItem.Movie>(R.layout.item_download_item) {
            DownloadedMovieViewHolder(it, ::onLongClick) { presenter?.onDownloadItemClick(it.item.item) }
        }
        registerWithDeleteMark<DownloadedItem.Series>(R.layout.item_download_item) {
            DownloadedSeriesViewHolder(it, ::onLongClick) { presenter?.onSeriesClick(it.item) }
        }
        registerWithDeleteMark<DownloadedItem.Audioshow>(R.layout.item_download_audioshow) {
            DownloadedAudioshowViewHolder(it, ::onLongClick) { presenter?.onAudioshowClick(it.item) }
        }
    }
    /**
     * Both headers are built once and reused on every render, rather than being created again each
     * time.
     */
    private val activeHeader = Header(completed = false)
    private val completedHeader = Header(completed = true)

    init {
        toolbar.setNavigationOnClickListener {
            // In delete mode the navigation icon is removed, so this listener only has a button to
            // respond to in normal mode.
            if (!activity.isFinishing) {
                activity.finish()
            }
        }

        list.adapter = adapter
        list.disableDefaultChangeAnimation()
    }

    /**
     * Example: markedToDeleteIds is {"a"} and an active item has id "a". The delete button shows,
     * while settings, start-delete and refresh are hidden. The title is built with the count 1.
     * The active header's mark is true, and a non-empty completed group with no marked ids gets
     * false.
     */
    fun renderState(state: State) {
        val markedForDelete = state.markedToDeleteIds

        deleteButton.setVisible(markedForDelete != null)
        settingsButton.setVisible(state.markedToDeleteIds == null)
        startDeleteModeButton.setVisible(
            state.markedToDeleteIds == null && (state.activeDownloads.isNotEmpty() || state.completedDownloads.isNotEmpty())
        )
        // Refreshing is offered only outside delete mode, and only when the state reports
        // downloads to refresh.
        refreshExpirationDates.setVisible(state.haveDownloadsToRefresh && state.markedToDeleteIds == null)
        emptyLabel.setVisible(state.activeDownloads.isEmpty() && state.completedDownloads.isEmpty())

        if (markedForDelete == null) {
            toolbar.setNavigationIcon(R.drawable.ic_toolbar_back)
            toolbar.setTitle(R.string.downloads)
        } else {
            toolbar.navigationIcon = null
            // An empty set still counts as delete mode, so the title is built with the count 0.
            toolbar.title = resources.getString(R.string.selected_to_delete, markedForDelete.size)
        }

        val activeHeaderItem = if (state.activeDownloads.isNotEmpty()) {
            // In normal mode the mark is null, and the header click handler ignores a null mark.
            WithDeleteMark(activeHeader, markedForDelete?.let { ids -> state.activeDownloads.any { ids.contains(it.id) } })
        } else null
        val activeItems = state.activeDownloads.map { WithDeleteMark.from(it, markedForDelete) }

        val completedHeaderItem = if (state.completedDownloads.isNotEmpty()) {
            WithDeleteMark(completedHeader, markedForDelete?.let { ids -> state.completedDownloads.any { ids.contains(it.id) } })
        } else null
        val completedItems = state.completedDownloads.map { WithDeleteMark.from(it, markedForDelete) }

        // The list order is: active header, active items, completed header, completed items. A
        // group with no items gets no header.
        adapter.showItems(listOfNotNull(activeHeaderItem) + activeItems + listOfNotNull(completedHeaderItem) + completedItems)
    }

    fun showExpiredDialogFor(item: DownloadItem) {
        // showAlertOnce keeps repeated calls from stacking several expired dialogs.
        dialogHelper.showAlertOnce(create = ExpiredDialogSetup(this, item))
    }

    /**
     * The elvis operator returns Unit when there is no presenter, so this reference matches a
     * Unit-returning long-click callback.
     */
    internal fun onLongClick(id: String) = presenter?.startDeleteMode(id) ?: Unit

    // Registers a holder for WithDeleteMark items whose wrapped item is of type T.
    private inline fun <reified T : WithId> DiffAdapterFactory.Builder<Unit>.registerWithDeleteMark(
        layoutRes: Int,
        noinline createHolder: (View) -> TypedViewHolder<WithDeleteMark<T>>
    ) {
        // A class literal cannot carry T, so the cast is unchecked. The reified check on the
        // wrapped item is what sends each item to the right holder.
        @Suppress("UNCHECKED_CAST")
        register(
            WithDeleteMark::class.java as Class<WithDeleteMark<T>>,
            layoutRes,
            defaultMaxRecycledViewCount,
            false,
            { _, itemView -> createHolder(itemView) },
            { it.item is T }
        )
    }

    /**
     * A null markedToDeleteIds means normal mode. Any set, even an empty one, means delete mode,
     * and the ids it holds are the ones marked.
     */
    data class State(
        val activeDownloads: List<DownloadItem>,
        val completedDownloads: List<DownloadedItem>,
        val haveDownloadsToRefresh: Boolean,
        val markedToDeleteIds: Set<String>?
    )

    /**
     * Movie wraps a DownloadItem.Movie and takes its id and name from it. Series and Audioshow
     * carry their own ids and a count of downloaded children. That is why their click handlers
     * receive the grouped item, not a single download.
     */
    sealed class DownloadedItem : WithId {
        abstract val name: String

        data class Movie(val item: DownloadItem.Movie) : DownloadedItem() {
            override val id: String get() = item.id
            override val name: String get() = item.name
        }

        data class Series(
            override val id: String,
            override val name: String,
            val preview: Image?,
            val downloadedEpisodesCount: Int
        ) : DownloadedItem()

        data class Audioshow(
            override val id: String,
            override val name: String,
            val cover: Image?,
            val downloadedPartsCount: Int
        ) : DownloadedItem()
    }
}
