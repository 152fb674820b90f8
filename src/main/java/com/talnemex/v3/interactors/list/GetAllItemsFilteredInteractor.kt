/*
 * Loads every chunk of a paged list in turn and returns, in chunk order, only the items for which
 * filter(item, value) is true. interact starts from an empty chunk built from its params, and
 * loadNextChunkAndCombine then fetches, filters and appends one chunk at a time.
 */
package com.talnemex.v3.interactors.list

import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.mvp.interactors.SingleInteractor
import rx.Single

class GetAllItemsFilteredInteractor<TItem, TParams : Any, TValue : Any>(
        private val getChunkInteractor: SingleInteractor<ItemsChunk<TParams, TItem>, TParams>,
        private val value: TValue,
        private val filter: (TItem, TValue) -> Boolean
) : SingleInteractor<List<TItem>, TParams> {
    override fun interact(params: TParams): Single<List<TItem>> =
            loadNextChunkAndCombine(ItemsChunk(emptyList(), params))
                    .map { it.items }

    private fun loadNextChunkAndCombine(previousChunk: ItemsChunk<TParams, TItem>): Single<ItemsChunk<TParams, TItem>> {
        return if (previousChunk.nextChunkParams != null) {
            // A failed chunk request fails the whole Single, so no partial list is emitted.
            getChunkInteractor.interact(previousChunk.nextChunkParams)
                    .map {
                        // copy keeps the new chunk's next params but replaces its items with those
                        // gathered so far plus this chunk's matches. For example, 2 kept so far
                        // and a chunk of 5 with 3 matches gives 5.
                        it.copy(items = previousChunk.items + it.items.filter {
                            filter(
                                    it,
                                    value
                            )
                        })
                    }
                    .flatMap { loadNextChunkAndCombine(it) }
        } else {
            Single.just(previousChunk)
        }
    }
}
