/*
 * Looks up series details either by series id, through a cache, or by episode id, through a
 * separate interactor.
 */
package com.talnemex.v3.interactors.series

import com.talnemex.cache.LastLoadedSeriesDetailsCache
import com.talnemex.v3.items.SeriesDetailsItem
import rx.Single

class GetSeriesInfoInteractor {

    /**
     * It is created once per instance and reused for every episode-id lookup.
     */
    private val getSeriesByEpisodeId = GetSeriesDetailsByEpisodeIdInteractor()

    fun getInfoById(id: String): Single<SeriesDetailsItem> = LastLoadedSeriesDetailsCache.get(id)

    fun getInfoByEpisodeId(episodeId: String): Single<SeriesDetailsItem> = getSeriesByEpisodeId.interact(episodeId)
}
