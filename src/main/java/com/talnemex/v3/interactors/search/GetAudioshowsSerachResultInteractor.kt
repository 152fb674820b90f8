/*
 * Fetches one page of audioshow search results for the given search parameters and converts every
 * item in the returned chunk into a ShortAudioshowItem.
 */
package com.talnemex.v3.interactors.search

import com.talnemex.api.Api
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.v3.items.ShortAudioshowItem
import com.talnemex.v3.items.params.PaginatedSearchParams
import rx.Single

class GetAudioshowsSerachResultInteractor : GetChunkInteractor<PaginatedSearchParams, ShortAudioshowItem> {

    /**
     * A new Api is built on each call, and any request failure passes through map unchanged.
     */
    override fun interact(params: PaginatedSearchParams): Single<ItemsChunk<PaginatedSearchParams, ShortAudioshowItem>> =
            Api().getAudioShowsSearchResult(params).map { chunk -> chunk.mapItems { ShortAudioshowItem.from(it) } }
}
