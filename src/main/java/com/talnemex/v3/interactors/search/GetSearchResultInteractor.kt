/*
 * Builds one combined search result by running the channel, movie, series and event searches with
 * the same paging parameters and zipping their four chunks. Each category becomes one
 * SearchResultSegmentItem tagged with its type and the query. The segments are ordered channels,
 * events, movies, series, which differs from the order the requests are passed to zip.
 */
package com.talnemex.v3.interactors.search

import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.v3.items.SearchResultSegmentItem
import com.talnemex.v3.items.params.PaginatedSearchParams

import rx.Single

class GetSearchResultInteractor : GetChunkInteractor<PaginatedSearchParams, SearchResultSegmentItem> {
    private val getChannelsInteractor = GetChannelsSearchResultInteractor()
    private val getMoviesInteractor = GetMoviesSearchResultInteractor()
    private val getSeriesInteractor = GetSeriesSearchResultInteractor()
    private val getEventsInteractor = GetEventsSearchResultInteractor()

    override fun interact(params: PaginatedSearchParams): Single<ItemsChunk<PaginatedSearchParams, SearchResultSegmentItem>> {
        // zip emits only after all four Singles succeed, so an error in any one search fails the
        // whole result. Categories with no items are dropped; a query matching nothing at all
        // yields an empty chunk.
        return Single.zip(
                getChannelsInteractor.interact(params),
                getMoviesInteractor.interact(params),
                getSeriesInteractor.interact(params),
                getEventsInteractor.interact(params)
        ) { channels, movies, series, events ->
            arrayOf(
                    SearchResultSegmentItem.create(channels, SearchResultSegmentItem.Type.CHANNELS, params.query),
                    SearchResultSegmentItem.create(events, SearchResultSegmentItem.Type.EVENTS, params.query),
                    SearchResultSegmentItem.create(movies, SearchResultSegmentItem.Type.MOVIES, params.query),
                    SearchResultSegmentItem.create(series, SearchResultSegmentItem.Type.SERIES, params.query)
            )
                    .filter { it.items.isNotEmpty() }
                    .let { ItemsChunk(it) }
        }
    }
}
