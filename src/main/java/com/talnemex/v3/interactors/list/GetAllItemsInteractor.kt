/*
 * Loads every chunk of a paged list in turn and emits all their items as one list.
 * loadNextChunkAndCombine requests the chunk for the current next params, merges it with
 * ItemsChunk.combine, and recurses on the merged chunk until its nextChunkParams is null.
 */
package com.talnemex.v3.interactors.list

import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.mvp.interactors.SingleInteractor
import rx.Single

class GetAllItemsInteractor<TItem, TParams : Any>(
    private val getChunkInteractor: SingleInteractor<ItemsChunk<TParams, TItem>, TParams>
) : SingleInteractor<List<TItem>, TParams> {
    override fun interact(params: TParams): Single<List<TItem>> =
        loadNextChunkAndCombine(ItemsChunk(emptyList(), params))
            .map { it.items }

    private fun loadNextChunkAndCombine(previousChunk: ItemsChunk<TParams, TItem>): Single<ItemsChunk<TParams, TItem>> {
        return if (previousChunk.nextChunkParams != null) {
            getChunkInteractor.interact(previousChunk.nextChunkParams)
                .map { ItemsChunk.combine(previousChunk, it) }
                .flatMap { loadNextChunkAndCombine(it) }
        } else {
            Single.just(previousChunk)
        }
    }
}
