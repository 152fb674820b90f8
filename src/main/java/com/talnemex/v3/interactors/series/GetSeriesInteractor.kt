/*
 * Serves as a GetChunkInteractor, so an incremental list can request pages of short series with
 * VodParams. Each DTO in the returned chunk is converted to a ShortSeriesPosterItem.
 */
package com.talnemex.v3.interactors.series

import com.talnemex.api.Api
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.v3.items.ShortSeriesPosterItem
import com.talnemex.v3.items.params.VodParams
import rx.Single

class GetSeriesInteractor : GetChunkInteractor<VodParams, ShortSeriesPosterItem> {

    override fun interact(params: VodParams): Single<ItemsChunk<VodParams, ShortSeriesPosterItem>> {
        return Api().getShortSeries(params).map { chunk ->
            chunk.mapItems { ShortSeriesPosterItem.fromDto(it) }
        }
    }
}
