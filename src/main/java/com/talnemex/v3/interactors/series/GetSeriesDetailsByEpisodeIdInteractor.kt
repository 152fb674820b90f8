/*
 * Loads series details for an episode id and converts the DTO to a SeriesDetailsItem. On success
 * only, it stores the item in LastLoadedSeriesDetailsCache under the item's own id.
 */
package com.talnemex.v3.interactors.series

import com.talnemex.api.Api
import com.talnemex.cache.LastLoadedSeriesDetailsCache
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.items.SeriesDetailsItem
import rx.Single

class GetSeriesDetailsByEpisodeIdInteractor : SingleInteractor<SeriesDetailsItem, String> {

    override fun interact(params: String): Single<SeriesDetailsItem> {
        return Api().getSeriesDetailsByEpisode(params)
                .map { SeriesDetailsItem.fromDto(it) }
                .doOnSuccess { LastLoadedSeriesDetailsCache.putCache(it.id, it) }
    }
}
