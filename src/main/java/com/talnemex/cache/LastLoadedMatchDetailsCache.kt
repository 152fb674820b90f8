/*
 * Loads one match's details, keeping only the last requested match id. A match whose record has an
 * event channel also waits for that channel's details and catch-up blackouts. A match without one
 * is built from the record and the current time alone.
 */
package com.talnemex.cache

import com.talnemex.api.Api
import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.v3.items.MatchDetailsItem
import rx.Single
import java.util.Date

object LastLoadedMatchDetailsCache : LastLoadedItemCache<MatchDetailsItem, String>() {
        private val api = Api()

    private val ntp = Ntp.getInstance(TvApplication.getInstance())

    override fun load(id: String): Single<MatchDetailsItem> {
        return api
                .getMatchDetails(id)
                .flatMap { dto ->
                    val channelId = dto.event?.channelId
                    // A null event or a null channel id both take the plain path, so the item gets
                    // no channel or blackout data.
                    if (channelId != null) {
                        Single.zip(ChannelsDetailsCache.get(channelId),
                                   BlackoutsCache.getCatchupBlackoutIntervals(channelId),
                                   { channel, blackouts -> MatchDetailsItem.fromDto(dto, Date(ntp.currentTimeMillis), blackouts, channel) })
                    } else {
                        Single.just(MatchDetailsItem.fromDto(dto, Date(ntp.currentTimeMillis)))
                    }
                }
    }
}
