/*
 * Supplies LastLoadedItemCache's load step, fetching series details by id through a new Api and
 * mapping them to SeriesDetailsItem.
 */
package com.talnemex.cache

import com.talnemex.api.Api
import com.talnemex.v3.items.SeriesDetailsItem
import rx.Single

object LastLoadedSeriesDetailsCache : LastLoadedItemCache<SeriesDetailsItem, String>() {
    override fun load(id: String): Single<SeriesDetailsItem> {
        return Api().getSeriesDetails(id).map { SeriesDetailsItem.fromDto(it) }
    }
}
