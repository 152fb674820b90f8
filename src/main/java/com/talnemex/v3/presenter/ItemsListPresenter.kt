/*
 * Presenter for a list whose state comes from an observable interactor that can be swapped in at
 * any time. The interactor is wrapped in InterruptObservingWhenOfflineInteractor, which is given
 * an empty list state. Each emission is cached in lastState and then rendered by updateView.
 * updateView merges in stream URLs from previewItems, which holds loaded previews for a selected
 * OnAirChannelItem. Observation can start from a setter or from onViewAttached, whichever comes
 * later, through startObservingItemsIfReady.
 */
package com.talnemex.v3.presenter

import com.talnemex.data.StreamData
import com.talnemex.incremental.list.ItemsListState
import com.talnemex.incremental.list.interactors.ObserveItemsListStateInteractor
import com.talnemex.incremental.list.interfaces.CanHandleScrollNearToEnd
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.ItemsList
import com.talnemex.v3.entities.stream.StreamLoader
import com.talnemex.v3.interactors.list.ObserveItemsListStateWithContentUpdatesInteractor
import com.talnemex.v3.interactors.offline.InterruptObservingWhenOfflineInteractor
import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.items.OnAirChannelItem

open class ItemsListPresenter : MvpPresenter<ItemsList.View>(), ItemsList.Presenter {

    /**
     * Null until a setter supplies an interactor; nothing is observed before that.
     */
    private var observeItems: ObservableInteractor<MayOfflineState<ItemsListState<*>>, NoParams>? =
        null
    /**
     * Latest emission, used to map a selected index to an item and to re-render once a stream
     * loads.
     */
    private var lastState: MayOfflineState<ItemsListState<*>>? = null
    private var scrollNearToEndHandler: CanHandleScrollNearToEnd? = null
    private val streamLoader = StreamLoader()
    /**
     * -1 means nothing selected; getOrNull(-1) is null, so the call from onViewAttached then does
     * nothing.
     */
    private var selectedIndex: Int = -1
    /**
     * Maps item id to loaded stream URL; cleared on each qualifying selection, so only the newest
     * selection's preview is kept.
     */
    private val previewItems: MutableMap<String, String> = mutableMapOf()

    override fun onScrollNearToEnd() {
        scrollNearToEndHandler?.handleScrollNearToEnd()
    }

    fun <TParams : Any, TItem> setItemsChunkInteractor(
        interactor: GetChunkInteractor<TParams, TItem>,
        firstChunkParams: TParams
    ) {
        // Chunk loading produces the list state, which is then wrapped with content updates before
        // use.
        val observeInteractor = ObserveItemsListStateInteractor(interactor, firstChunkParams)
        setListItemsStateInteractor(ObserveItemsListStateWithContentUpdatesInteractor(observeInteractor))
    }

    fun <TItem> setListItemsStateInteractor(listItemsStateInteractor: ObservableInteractor<ItemsListState<TItem>, NoParams>) {
        // Stops the previous interactor's task so two sources do not both write lastState.
        observeItems?.let { cancelTask(it) }
        // The cast erases TItem to the star-projected type the field is declared with.
        @Suppress("UNCHECKED_CAST")
        observeItems = InterruptObservingWhenOfflineInteractor(
            stateInteractor = listItemsStateInteractor,
            emptyState = ItemsListState.empty()
        ) as ObservableInteractor<MayOfflineState<ItemsListState<*>>, NoParams>
        // Null when the interactor cannot page, in which case onScrollNearToEnd is a no-op.
        scrollNearToEndHandler = listItemsStateInteractor as? CanHandleScrollNearToEnd
        startObservingItemsIfReady()
    }

    override fun onViewAttached() {
        super.onViewAttached()
        startObservingItemsIfReady()
        // Re-runs the remembered selection so its preview loads again after reattach.
        onItemSelected(selectedIndex)
    }

    override fun onItemSelected(index: Int) {
        val item = lastState?.state?.items?.getOrNull(index)
        // Items that already carry a streamUrl are skipped, and selectedIndex then stays at its
        // previous value.
        if (item is OnAirChannelItem && item.streamUrl == null) {
            selectedIndex = index
            previewItems.clear()
            // The request waits streamRequestDelay (300 ms) first, and key = streamLoader lets
            // a newer selection replace a pending load, so fast scrolling does not fire a request
            // per item.
            runWhileViewAttached(streamLoader.load(
                    id = item.id,
                    delayMs = streamRequestDelay
                ).toTask(onSuccess = {
                    onSelectedStreamLoaded(it)
                }, key = streamLoader))
        }
    }

    private fun onSelectedStreamLoaded(stream: StreamData) {
        // The item is read again by index from the newest state, since the list may have updated
        // during the load.
        val item = lastState?.state?.items?.getOrNull(selectedIndex)
        if (item != null) {
            if (item is OnAirChannelItem) {
                // A null URL adds no preview, but the view is still re-rendered.
                stream.url?.let {
                    previewItems[item.id] = it
                }
            }
            lastState?.let { updateView(it) }
        }
    }

    private fun updateView(state: MayOfflineState<ItemsListState<*>>) {
        val listState = state.state
        // Example: for an OnAirChannelItem with id "a" and previewItems["a"] = "u", a copy with
        // streamUrl "u" replaces it; other items pass through unchanged.
        val mergedItems = state.state.items.map {
            if (it is OnAirChannelItem) {
                previewItems[it.id]?.let { preview ->
                    it.copy(streamUrl = preview)
                }
            } else {
                null
            } ?: it
        }
        // The copy keeps the wrapper's other fields; the inner state is rebuilt from the merged
        // items and isLoading.
        val mergedState = state.copy(
            state = ItemsListState(
                items = mergedItems,
                isLoading = listState.isLoading
            )
        )

        view?.showState(mergedState)
    }

    private fun startObservingItemsIfReady() {
        // Setters may run before attach; in that case onViewAttached starts observation later.
        if (isActive()) {
            observeItems?.let {
                runWhileViewAttached(it.toTask(onNext = {
                    lastState = it
                    updateView(it)
                }))
            }
        }
    }

    companion object {
        /**
         * Delay in milliseconds before a stream request for a selected item.
         */
        private const val streamRequestDelay = 300L
    }
}
