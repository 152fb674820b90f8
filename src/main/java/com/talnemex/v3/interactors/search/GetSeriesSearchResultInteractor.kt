/*
 * Fetches one page of series search results through a new Api instance and maps each item of each
 * emitted chunk from its transfer object to a short series poster item.
 */
package com.talnemex.v3.interactors.search

import com.talnemex.api.Api
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.v3.items.ShortSeriesPosterItem
import com.talnemex.v3.items.params.PaginatedSearchParams

class GetSeriesSearchResultInteractor : GetChunkInteractor<PaginatedSearchParams, ShortSeriesPosterItem> {
    override fun interact(params: PaginatedSearchParams) =
            Api().getSeriesSearchResult(params).map { chunk ->
                chunk.mapItems {
                    ShortSeriesPosterItem.fromDto(it)
                }
            }
}
