/*
 * Fetches one page of radio stations for the given pagination and filter parameters and converts
 * every item in the returned chunk into a RadioStation.
 */
package com.talnemex.v3.interactors.radio

import com.talnemex.api.Api
import com.talnemex.features.radio.RadioStation
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.v3.items.params.PaginationWithFiltersParams
import rx.Single

class GetRadioStationsInteractor : GetChunkInteractor<PaginationWithFiltersParams, RadioStation> {
    override fun interact(params: PaginationWithFiltersParams): Single<ItemsChunk<PaginationWithFiltersParams, RadioStation>> {
        // A new Api is built on each call, and a failed request reaches subscribers as the
        // Single's error.
        return Api().getRadioStations(params).map { chunk -> chunk.mapItems { RadioStation.fromDto(it) } }
    }
}
