/*
 * Loads page blocks in growing chunks as the user scrolls, and hands each load to a wrapped
 * interactor. interact keeps only the supported blocks and turns scroll signals into larger prefix
 * lengths. It reloads that prefix and appends a loading marker until every block is loaded.
 * lastLoadedUpTo and lastResult are shared between the stream and later interact calls.
 */
package com.talnemex.v3.interactors.pages.blocks

import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.utils.Log
import com.talnemex.v3.interactors.core.WrapperInteractor
import com.talnemex.v3.items.LoadingItem
import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.v3.items.PageBlockItem
import com.talnemex.v3.items.PageBlockType
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.items.params.CollectionType
import kotlin.reflect.KClass
import rx.Observable
import rx.subjects.PublishSubject

class IncrementalLoadingOnScrollPositionInteractor<TInteractor : ObservableInteractor<List<Any>, PageItem.Blocks>>(
    private val supportedBlocks: List<KClass<out PageBlockType>>? = null,
    private val supportedCollectionTypes: List<CollectionType>? = null,
    createItemsInteractor: () -> TInteractor
) : WrapperInteractor<TInteractor>(createItemsInteractor),
    ObservableInteractor<MayOfflineOrLoading<List<Any>>, PageItem.Blocks> {

    /**
     * Last emitted content, replayed first on the next interact call instead of a loading state.
     */
    private var lastResult: MayOfflineOrLoading<List<Any>>? = null

    private val scrolledNearEndSubject = PublishSubject.create<Any>()
    override fun handleScrollNearToEnd() {
        scrolledNearEndSubject.onNext(Any())
    }
    /**
     * Number of supported blocks already loaded; kept across interact calls, so a new subscription
     * continues from here.
     */
    internal var lastLoadedUpTo = 0

    override fun interact(params: PageItem.Blocks): Observable<MayOfflineOrLoading<List<Any>>> {
        val blocksToRequest = filterSupportedBlocks(params)
        // startWith triggers the first chunk, and scroll signals arriving before lastLoadedUpTo
        // changes map to the same value and are dropped. Example with 14 blocks: the targets are
        // 6, 12, then 14, after which scrolling emits nothing.
        val items = scrolledNearEndSubject
            .startWith(Any())
            .map { lastLoadedUpTo }
            .distinctUntilChanged()
            .map { minOf(ITEMS_CHUNK_TO_LOAD + it, blocksToRequest.size) }
            .distinctUntilChanged()
            .switchMap { nextLoadUpTo ->
                Log.d(this) { "start loading collections up to index $nextLoadUpTo" }
                // The whole prefix is requested each time, not only the new chunk; switchMap drops
                // the previous request's output.
                getOrCreateWrappedInteractor()
                    .interact(params.copy(blocks = blocksToRequest.subList(0, nextLoadUpTo)))
                    .doOnNext {
                        Log.d(this) { "complete loading collections up to index $nextLoadUpTo" }
                        // Updated only after the wrapped interactor emits, which lets the next
                        // scroll signal pass the first distinctUntilChanged.
                        lastLoadedUpTo = nextLoadUpTo
                    }
            }
            .map { list ->
                // a trailing loading item is shown while not all blocks are loaded yet
                val loadingItem = LoadingItem.takeIf { lastLoadedUpTo != blocksToRequest.size }
                MayOfflineOrLoading.content(list + listOfNotNull(loadingItem))
            }
            .doOnNext { lastResult = it }

        return startWithLoadingOrLastResult(items)
    }

    private fun startWithLoadingOrLastResult(items: Observable<MayOfflineOrLoading<List<Any>>>): Observable<MayOfflineOrLoading<List<Any>>> {
        val lastResult = lastResult
        return if (lastResult == null) {
            items.startWith(MayOfflineOrLoading.loading())
        } else {
            items.startWith(lastResult)
        }
    }

    private fun filterSupportedBlocks(params: PageItem.Blocks) =
        params.blocks.filter { it.isBlockSupported() }

    private fun PageBlockItem.isBlockSupported(): Boolean {
        // A null list disables that filter; the collection-type check only applies to collection
        // blocks.
        val isBlockSupported = supportedBlocks == null || type::class in supportedBlocks
        val isCollectionSupported = if (supportedCollectionTypes != null && type is PageBlockType.CollectionBlock) {
            (type as? PageBlockType.CollectionBlock)?.collectionItem?.type in supportedCollectionTypes
        } else {
            true
        }
        return isBlockSupported && isCollectionSupported
    }

    companion object {
        private const val ITEMS_CHUNK_TO_LOAD = 6
    }
}
