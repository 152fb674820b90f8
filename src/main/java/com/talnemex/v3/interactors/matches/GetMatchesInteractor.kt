/*
 * Loads one chunk of matches and builds each match item with the catch-up blackout intervals of
 * its event's channel and the current time from the NTP clock. interact fetches the chunk and
 * collects the distinct channel ids of its events. loadChannelsWithBlackout then fetches those
 * channels, maps them to items with ShortChannelMapper, and asks BlackoutsCache for each channel's
 * intervals in BlackoutsLoader. The pairs become a map from channel id to intervals, which
 * MatchInfoItem.fromDto receives for every item.
 */
package com.talnemex.v3.interactors.matches

import com.talnemex.api.Api
import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.cache.BlackoutsCache
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.utils.Interval
import com.talnemex.v3.dto.ShortChannelDto
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.params.MatchesParams
import java.util.Date
import rx.Single
import rx.functions.Func1
import rx.functions.FuncN

class GetMatchesInteractor : GetChunkInteractor<MatchesParams, MatchInfoItem> {
    private val ntp = Ntp.getInstance(TvApplication.getInstance())

    override fun interact(params: MatchesParams): Single<ItemsChunk<MatchesParams, MatchInfoItem>> = Api()
        .getMatches(params)
        .flatMap { chunk ->
            loadChannelsWithBlackout(chunk.items.mapNotNull { it.event?.channel?.id }.distinct())
                .map { channels ->
                    val channelsBlackoutMap = channels.associate { (channel, blackouts) -> channel.id to blackouts }
                    // The clock is read once per chunk, after the channels arrive, so every item
                    // in the chunk is built against the same instant.
                    val currentDate = Date(ntp.currentTimeMillis)
                    chunk.mapItems { MatchInfoItem.fromDto(it, channelsBlackoutMap, currentDate) }
                }
        }

    private fun loadChannelsWithBlackout(ids: List<String>): Single<List<Pair<ShortChannelItem, List<Interval>>>> = if (ids.isNotEmpty()) {
        Api().getAllShortChannelsByIds(ids)
            .map(ShortChannelMapper)
            .flatMap(BlackoutsLoader)
    } else {
        // When no event has a channel id, no channel request is made and the map built from this
        // empty list is empty.
        Single.just(emptyList())
    }

    private object ShortChannelMapper : Func1<List<ShortChannelDto>, List<ShortChannelItem>> {
        override fun call(dto: List<ShortChannelDto>) = dto.map { ShortChannelItem.fromDto(it) }
    }

    private object BlackoutsLoader : Func1<List<ShortChannelItem>, Single<List<Pair<ShortChannelItem, List<Interval>>>>> {
        override fun call(channels: List<ShortChannelItem>) = channels
            .map { channel ->
                BlackoutsCache.getCatchupBlackoutIntervals(channel.id)
                    .map { Pair(channel, it) }
            }
            .let {
                // With no channels, the empty list is returned directly instead of zipping zero
                // sources.
                if (it.isNotEmpty()) Single.zip(it, BlackoutsZipper) else Single.just(emptyList())
            }
    }

    private object BlackoutsZipper : FuncN<List<Pair<ShortChannelItem, List<Interval>>>> {
        /**
         * Zip passes the results as untyped varargs in source order, so the filter restores the
         * pair type.
         */
        override fun call(vararg results: Any?) = results.filterIsInstance<Pair<ShortChannelItem, List<Interval>>>()
    }
}
