/*
 * Wraps a list-state stream so that finished states carry updated items and no empty segments.
 * Loading states pass through untouched. The items of every other state go through itemsUpdater,
 * and each update is emitted as a copy of that state. Scroll-near-end calls go to the wrapped
 * interactor.
 */
package com.talnemex.v3.interactors.list

import com.talnemex.incremental.list.ItemsListState
import com.talnemex.incremental.list.interfaces.CanHandleScrollNearToEnd
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.entities.ItemsUpdater
import com.talnemex.v3.items.SegmentItem
import rx.Observable

class ObserveItemsListStateWithContentUpdatesInteractor<TItem>(
        private val itemsListStateInteractor: ObservableInteractor<ItemsListState<TItem>, NoParams>,
        private val itemsUpdater: ItemsUpdater = ItemsUpdater()
) : CanHandleScrollNearToEnd, ObservableInteractor<ItemsListState<TItem>, NoParams> {
    /**
     * This is null when the wrapped interactor cannot handle scrolling, and then
     * handleScrollNearToEnd does nothing.
     */
    private val scrollNearToEndHandler = itemsListStateInteractor as? CanHandleScrollNearToEnd

    override fun handleScrollNearToEnd() {
        scrollNearToEndHandler?.handleScrollNearToEnd()
    }

    override fun interact(params: NoParams): Observable<ItemsListState<TItem>> =
            itemsListStateInteractor.interact(params)
                    .switchMap { state ->
                        if (state.isLoading) {
                            Observable.just(state)
                        } else {
                            // switchMap drops an older state's update stream once a newer state
                            // arrives. Segments with no items are removed, so [empty segment,
                            // segment of 2, plain item] becomes [segment of 2, plain item].
                            itemsUpdater.updateItems(state.items)
                                    .map { updatedItems ->
                                        val filtered =
                                                updatedItems.filter { it !is SegmentItem || it.items.isNotEmpty() }
                                        state.copy(items = filtered)
                                    }
                        }
                    }
}
