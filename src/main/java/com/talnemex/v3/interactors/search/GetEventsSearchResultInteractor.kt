/*
 * Loads a chunk of event search results, then fetches catch-up blackout intervals for that chunk's
 * channels and builds each ProgramEventInfoItem from its DTO, its channel's blackouts and the
 * current NTP time.
 */
package com.talnemex.v3.interactors.search

import com.talnemex.api.Api
import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.cache.BlackoutsCache
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.v3.items.ProgramEventInfoItem
import com.talnemex.v3.items.params.PaginatedSearchParams

import java.util.Date

class GetEventsSearchResultInteractor : GetChunkInteractor<PaginatedSearchParams, ProgramEventInfoItem> {
    val ntp = Ntp.getInstance(TvApplication.getInstance())

    /**
     * The blackout lookup waits for the search response because it needs its channel ids, and
     * distinct queries each channel once even when several events share it.
     */
    override fun interact(params: PaginatedSearchParams) = Api().getEventsSearchResult(params)
            .flatMap { chunk ->
                BlackoutsCache.getCatchupBlackoutIntervals(chunk.items.map { it.channel.id }.distinct())
                        .map { blackouts ->
                            val timestamp = Date(ntp.getCurrentTimeMillis())
                            // A channel missing from the blackout map gets an empty list, and
                            // every item in the chunk shares one timestamp, taken when the
                            // blackouts arrive.
                            chunk.mapItems { ProgramEventInfoItem.fromShortDto(it, blackouts[it.channel.id].orEmpty(), timestamp) }
                        }
            }
}
