/*
 * Holds the continue-watching screen's state: the latest paged watch history and the set of ids
 * marked for deletion. A null set means delete mode is off. Each change to either one calls
 * renderState, which sends both to the view once history has arrived. Attaching the view starts a
 * paging subscription. After a batch deletion completes, the subscription is rebuilt so the list
 * is fetched again.
 */
package com.talnemex.smartphone.screens.continuewatching

import com.talnemex.incremental.list.ItemsListState
import com.talnemex.incremental.list.interactors.ObserveItemsListStateInteractor
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.interactors.watched.GetWatchHistoryWithHeadersInteractor
import com.talnemex.v3.items.WatchedItem
import com.talnemex.v3.items.params.PaginationParams

class ContinueWatchingPresenter: MvpPresenter<ContinueWatchingView>() {
    private var taskKey: Any? = null
    private var stateInteractor: ObserveItemsListStateInteractor<PaginationParams, Any>? = null

    private var watchHistoryItems: ItemsListState<Any>? = null
    private var markedToDeleteIds: HashSet<String>? = null

    override fun onViewAttached() {
        super.onViewAttached()
        view?.renderState(ContinueWatchingView.State.LOADING)
        resetInteractor()
    }

    private fun resetInteractor() {
        // Cancels the previous subscription so two interactors never write to watchHistoryItems at
        // once.
        taskKey?.let { this.cancelTask(it) }
        stateInteractor = ObserveItemsListStateInteractor(GetWatchHistoryWithHeadersInteractor(), PaginationParams())
        stateInteractor!!.toTask(dataListener = {
            watchHistoryItems = it
            renderState()
        }).also {
            taskKey = it.key
        }.let {
            runWhileViewAttached(it)
        }
    }

    fun onScrollNearToEnd() {
        stateInteractor?.handleScrollNearToEnd()
    }

    private fun renderState() {
        watchHistoryItems?.let { watchHistoryItemsNotNull ->
            view?.renderState(
                ContinueWatchingView.State(
                    watchHistoryItemsNotNull,
                    markedToDeleteIds
                )
            )
        }
    }

    fun toggleMarkedToDelete(id: String) {
        if(markedToDeleteIds == null) markedToDeleteIds = HashSet()
        // takeIf yields the set only when it already holds the id, so the id is removed; otherwise
        // it yields null and the id is added.
        markedToDeleteIds!!.takeIf { it.contains(id) }.let {
            it?.remove(id)
            it ?: run {
                markedToDeleteIds?.add(id)
                Unit
            }
        }
        renderState()
    }

    fun startDeleteMode(itemToDeleteId: String? = null) {
        markedToDeleteIds = HashSet()
        itemToDeleteId?.let { markedToDeleteIds!!.add(it) }
        renderState()
    }

    /**
     * Cancels delete mode when pressed «back»
     * @return false if there is no delete regime, otherwise returns true
     */
    fun handleBackPressed(): Boolean = if (markedToDeleteIds != null) {
        markedToDeleteIds = null
        renderState()
        true
    } else {
        false
    }

    fun deleteMarkedItems() {
        markedToDeleteIds?.toList()?.let { watchedItemIdNotNull ->
            watchHistoryItems?.let {
                // Only marked ids that match a WatchedItem in the loaded history are sent; for
                // example, with a and b marked and only a loaded, just a is deleted.
                val watchedItemsNotNull = it.items
                    .filterIsInstance<WatchedItem>()
                    .filter { watchedItemIdNotNull.contains(it.id) }
                markedToDeleteIds = null
                if (watchedItemsNotNull.isEmpty()) {
                    renderState()
                } else {
                    BatchDeleteContinueWatchingInteractor
                        .interact(watchedItemsNotNull)
                        .doOnCompleted { withView { resetInteractor() } }
                        .toTask()
                        .also { runWhilePresenterAlive(it) }
                }
            }
        }
        // Also ends delete mode when no history has loaded yet, and in that case no render
        // follows.
        markedToDeleteIds = null
    }
}
