/*
 * Requests one page of channel search results from a new Api instance and converts the chunk's
 * items to ShortChannelItem with mapItems; GetSearchResultInteractor combines it with the other
 * categories.
 */
package com.talnemex.v3.interactors.search

import com.talnemex.api.Api
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.params.PaginatedSearchParams

class GetChannelsSearchResultInteractor : GetChunkInteractor<PaginatedSearchParams, ShortChannelItem> {
    override fun interact(params: PaginatedSearchParams) = Api().getChannelsSearchResult(params)
            .map { it.mapItems(ShortChannelItem.Companion::fromDto) }
}
