/*
 * Holds one page of an incrementally loaded list and, if more exist, the parameters for the next
 * page.
 */
package com.talnemex.incremental.list

data class ItemsChunk<out TParams, out TItem> (
        val items: List<TItem>,
        val nextChunkParams: TParams? = null,
        val possibleTotalCount: Int? = null
) {
    /**
     * Items mapped to null are dropped; paging data is kept.
     */
    fun <R : Any> mapItems(transform: (TItem) -> R?) =
            ItemsChunk(items.mapNotNull(transform), nextChunkParams, possibleTotalCount)

    fun hasNextChunkOrMoreItemsThan(count: Int) = nextChunkParams != null || items.size > count

    companion object {
        /**
         * Keeps next's paging data and total, prepending previous items: [a] then [b] gives [a,
         * b].
         */
        fun <TParams, TItem> combine(previous: ItemsChunk<TParams, TItem>,
                                     next: ItemsChunk<TParams, TItem>): ItemsChunk<TParams, TItem> =
                next.copy(items = previous.items + next.items)
    }
}
