/*
 * Gathers the channels, movies and series of a product into one chunk of segments. Each segment
 * summarizes the first page from GetChannelsByProductInteractor, GetMoviesByProductInteractor or
 * GetSeriesByProductInteractor.
 */
package com.talnemex.v3.interactors.products

import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.v3.items.ContentByProductSegment
import com.talnemex.v3.items.NamedItem
import com.talnemex.v3.items.params.ProductItemsParams
import rx.Single

class GetContentByProductInteractor: GetChunkInteractor<NamedItem, ContentByProductSegment> {
    private val getChannelsInteractor = GetChannelsByProductInteractor()
    private val getMoviesInteractor = GetMoviesByProductInteractor()
    private val getSeriesInteractor = GetSeriesByProductInteractor()

    override fun interact(params: NamedItem): Single<ItemsChunk<NamedItem, ContentByProductSegment>> {
        val productParams = ProductItemsParams(params.id)
        // zip waits for all three pages and fails if any one request fails. Segments without items
        // are dropped, so the chunk holds zero to three entries, always in the order channels,
        // movies, series.
        return Single.zip(
                getChannelsInteractor.interact(productParams),
                getMoviesInteractor.interact(productParams),
                getSeriesInteractor.interact(productParams),
                { channels, movies, series -> listOf(
                        createSegment(params, channels, ContentByProductSegment.Type.CHANNELS),
                        createSegment(params, movies, ContentByProductSegment.Type.MOVIES),
                        createSegment(params, series, ContentByProductSegment.Type.SERIES)
                ).filter { it.items.isNotEmpty() }.let { ItemsChunk(it) } })
    }

    /**
     * hasMoreItems is true while the page still has next params. totalCount falls back to the page
     * size: for example, 12 items with no possible total gives 12.
     */
    private fun createSegment(params: NamedItem, chunk: ItemsChunk<ProductItemsParams, Any>, type: ContentByProductSegment.Type) = ContentByProductSegment(
            params,
            chunk.items,
            hasMoreItems = chunk.nextChunkParams != null,
            type = type,
            totalCount = chunk.possibleTotalCount ?: chunk.items.size
    )
}
