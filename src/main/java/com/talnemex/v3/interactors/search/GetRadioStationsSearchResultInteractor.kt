/*
 * Fetches one page of radio station search results for the given search parameters and converts
 * every item in the returned chunk into a RadioStation.
 */
package com.talnemex.v3.interactors.search

import com.talnemex.api.Api
import com.talnemex.features.radio.RadioStation
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.v3.items.params.PaginatedSearchParams
import rx.Single

class GetRadioStationsSearchResultInteractor : GetChunkInteractor<PaginatedSearchParams, RadioStation> {
    override fun interact(params: PaginatedSearchParams): Single<ItemsChunk<PaginatedSearchParams, RadioStation>> {
        // A new Api is built on each call, and a failed request reaches subscribers as the
        // Single's error.
        return Api().getRadioStationsSearchResult(params).map { chunk -> chunk.mapItems { RadioStation.fromDto(it) } }
    }
}
