/*
 * Turns chunked loading into a stream of list states: scroll-near-end calls push the next chunk's
 * params into a subject, accepted params are loaded and merged into loadedChunk, and each emitted
 * state is kept in lastState so a later subscription resumes from it.
 */
package com.talnemex.incremental.list.interactors

import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.incremental.list.ItemsListState
import com.talnemex.incremental.list.interfaces.CanHandleScrollNearToEnd
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.mvp.interactors.SingleInteractor

import rx.Observable
import rx.subjects.PublishSubject

class ObserveItemsListStateInteractor<TParams : Any, TItem>(
    loadItemsInteractor: SingleInteractor<ItemsChunk<TParams, TItem>, in TParams>,
    private val firstChunkParams: TParams
) : ObservableInteractor<ItemsListState<TItem>, NoParams>, CanHandleScrollNearToEnd {

    private val loadItemsInteractor =
        loadItemsInteractor as SingleInteractor<ItemsChunk<TParams, TItem>, TParams>

    private val loadNextSubject = PublishSubject.create<TParams>()
    /**
     * Holds every item loaded so far; a null nextChunkParams ends loading, as neither scrolling
     * nor the filter lets params through.
     */
    private var loadedChunk: ItemsChunk<TParams, out TItem> = ItemsChunk(emptyList(), firstChunkParams)

    private var lastState: ItemsListState<TItem> = ItemsListState.empty()

    /**
     * A load that was still running when the last subscription ended (cancelled or failed) left
     * isLoading in the last state; its params start again, else the first chunk's.
     */
    private fun observeParamsToLoad() = loadNextSubject
        .onBackpressureLatest()
        .startWith(loadedChunk.nextChunkParams?.takeIf { lastState.isLoading } ?: firstChunkParams)
        .filter {
            // Drops scroll events for params other than the one expected next;
            // distinctUntilChanged then drops repeats while it loads.
            isNextChunkParams(it)
        }
        .distinctUntilChanged()

    private fun isNextChunkParams(params: TParams) = params == loadedChunk.nextChunkParams

    override fun handleScrollNearToEnd() {
        loadedChunk.nextChunkParams?.let { loadNextSubject.onNext(it) }
    }

    /**
     * Example: after a 20-item first chunk, a scroll emits the 20 items with isLoading true, then
     * 20 plus the new chunk.
     */
    override fun interact(params: NoParams) = observeParamsToLoad()
        .switchMap { paramsToLoad ->
            loadItemsInteractor.interact(paramsToLoad)
                .toObservable()
                .map {
                    loadedChunk = ItemsChunk.combine(loadedChunk, it)
                    ItemsListState(loadedChunk.items, isLoading = false)
                }
                .startWith(lastState.copy(isLoading = true))
        }
        .startWith(lastState)
        .doOnNext { lastState = it }
}
