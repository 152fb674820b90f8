/*
 * Renders a continue-watching list with a delete mode, driven entirely by the presenter. A list
 * view backed by a diff adapter shows watched movies and episodes, a header and a loading row.
 * renderState wraps each item that has an id in WithDeleteMark using the current marked ids, and
 * updates the toolbar title, navigation icon and menu buttons. A click either navigates through
 * the router or toggles a mark, depending on the item's mark. The menu buttons are held in
 * nullable fields set by addMenuItems and cleared on presenter detach, so until addMenuItems runs,
 * renderState leaves the menu untouched.
 */
package com.talnemex.smartphone.screens.continuewatching

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.WithId
import com.talnemex.incremental.list.ItemsListState
import com.talnemex.kotlin.extensions.recyclerview.addOnEndReachedListener
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.downloads.main.WithDeleteMark
import com.talnemex.utils.DiffAdapterUtils
import com.talnemex.v3.holders.WatchedEpisodeHolderInternal
import com.talnemex.v3.holders.WatchedMovieHolderInternal
import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.items.ContinueWatchingHeader
import com.talnemex.v3.items.LoadingItem
import com.talnemex.v3.items.WatchedItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.view.ItemsListView
import com.talnemex.v3.viewholders.ContinueWatchingHeaderViewHolder
import com.talnemex.difflist.utils.StubViewHolder
import com.talnemex.widgets.AppCompatProgressBar

class ContinueWatchingView(
    view: View,
    private val router: Router
) : MvpView<ContinueWatchingPresenter>() {

    /**
     * The adapter factory is passed as a reference, so the list view builds its adapter through
     * createAdapter; renderState always reports the offline flag as false.
     */
    private val listView = ItemsListView<Any>(
        recyclerView = view.findViewById<RecyclerView>(R.id.grid),
        loadingIndicator = view.findViewById<AppCompatProgressBar>(R.id.loadingIndicator),
        offlineLabel = view.findViewById<TextView>(R.id.offlineLabel),
        router = router,
        createDiffAdapter = ::createAdapter
    )

    private val toolbar: Toolbar = view.findViewById(R.id.toolbar)
    /**
     * Both items stay null before addMenuItems and after onPresenterDetached, and every use goes
     * through a safe call, so updates in those periods are skipped.
     */
    private var startDeleteModeButton: MenuItem? = null
    private var deleteButton: MenuItem? = null

    init {
        // Asks the presenter for more items near the end of the grid; with no presenter attached,
        // the request is dropped.
        view.findViewById<RecyclerView>(R.id.grid).addOnEndReachedListener {
            presenter?.onScrollNearToEnd()
        }
    }

    private fun createAdapter(): DiffAdapter = DiffAdapter.create {
        with(DiffAdapterUtils) {
            // Movies and episodes are registered as WithDeleteMark wrappers, because renderState
            // delivers them wrapped, and one editable holder per type serves both normal and
            // delete mode.
            registerWithDeleteMark<WatchedItem.Movie>(R.layout.item_watched_movie_editable) { view ->
                EditableItemViewHolder<WatchedItem.Movie>(view, WatchedMovieHolderInternal(view)) { item ->
                    onItemClicked(item)
                }
            }
            registerWithDeleteMark<WatchedItem.Episode>(R.layout.item_watched_episode_editable) { view ->
                EditableItemViewHolder<WatchedItem.Episode>(view, WatchedEpisodeHolderInternal(view)) { item ->
                    onItemClicked(item)
                }
            }
        }
        register(
            ContinueWatchingHeader::class.java,
            R.layout.item_continue_watching_header,
            defaultMaxRecycledViewCount,
            true,
            { ContinueWatchingHeaderViewHolder(it) },
            null
        )
        register(
            LoadingItem::class.java,
            R.layout.item_loading,
            defaultMaxRecycledViewCount,
            false,
            { StubViewHolder<LoadingItem>(it) },
            null
        )
    }

    /**
     * A null markedToDelete means normal mode: an episode opens the player by its identity and a
     * movie opens its details by id. Any non-null mark instead toggles the item's id in the
     * presenter.
     */
    private fun <T : WatchedItem> onItemClicked(item: WithDeleteMark<T>) {
        if (item.markedToDelete == null) {
            when (val watched = item.item) {
                is WatchedItem.Episode -> router.showPlayer(watched.item.identity)
                is WatchedItem.Movie -> router.showMovieDetails(watched.item.id)
            }
        } else {
            presenter?.toggleMarkedToDelete(item.id)
        }
    }

    fun addMenuItems(menu: Menu) {
        menu.findItem(R.id.menu_go_to_edit_mode).also {
            it.setOnMenuItemClickListener {
                presenter?.startDeleteMode()
                return@setOnMenuItemClickListener true
            }
            tintMenuIcon(it.icon)
            startDeleteModeButton = it
        }
        menu.findItem(R.id.menu_delete).also {
            it.setOnMenuItemClickListener {
                presenter?.deleteMarkedItems()
                return@setOnMenuItemClickListener true
            }
            // Hidden at first; renderState shows it once the marked-id set is non-null.
            it.isVisible = false
            tintMenuIcon(it.icon)
            deleteButton = it
        }
    }

    private fun tintMenuIcon(drawable: Drawable?) {
        // mutate keeps the color filter on this drawable instead of the state it may share with
        // other users of the same resource.
        drawable?.mutate()?.setColorFilter(
            ContextCompat.getColor(toolbar.context, R.color.title_color),
            PorterDuff.Mode.SRC_ATOP
        )
    }

    private fun toggleDeleteModeButtons(deleteModeEnabled: Boolean) {
        startDeleteModeButton?.isVisible = !deleteModeEnabled
        deleteButton?.isVisible = deleteModeEnabled
    }

    fun renderState(state: State) {
        // Delete mode counts as on whenever the set is non-null, even when empty. An empty set
        // shows the delete button but keeps the back icon and normal title; with 3 ids, the
        // navigation icon is removed and the title is formatted from selected_to_delete with 3.
        toggleDeleteModeButtons(state.markedToDeleteIds != null)
        if (state.markedToDeleteIds.isNullOrEmpty()) {
            toolbar.setNavigationIcon(R.drawable.ic_toolbar_back)
            tintMenuIcon(toolbar.navigationIcon)
            toolbar.setTitle(R.string.continue_watching)
        } else {
            toolbar.navigationIcon = null
            toolbar.title = resources.getString(R.string.selected_to_delete, state.markedToDeleteIds.size)
            toolbar.subtitle = null
        }
        listView.showState(
            MayOfflineState(
                false,
                ItemsListState(
                    state.items.items.map { if (it is WithId) WithDeleteMark.from(it, state.markedToDeleteIds) else it },
                    state.items.isLoading
                )
            )
        )
    }

    override fun onPresenterDetached() {
        // Dropping the menu items means later renderState calls won't touch this menu.
        super.onPresenterDetached()
        startDeleteModeButton = null
        deleteButton = null
    }

    data class State(
        val items: ItemsListState<Any>,
        val markedToDeleteIds: Set<String>?
    ) {
        companion object {
            /**
             * The initial state has a null set, so delete mode starts off for the menu buttons.
             */
            val LOADING = State(ItemsListState(emptyList(), true), null)
        }
    }
}
