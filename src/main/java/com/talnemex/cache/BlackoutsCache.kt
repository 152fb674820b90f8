/*
 * Serves per-channel blackout lists from the API, each behind its own RxSingleCache created on
 * first request and kept in a concurrent map. Every getter reads that shared list and filters it:
 * catch-up queries keep entries with catch-up unavailable as intervals, and live queries keep
 * entries with live unavailable.
 */
package com.talnemex.cache

import com.talnemex.api.Api
import com.talnemex.utils.Interval
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.items.BlackoutItem
import java.util.concurrent.ConcurrentHashMap
import rx.Single

object BlackoutsCache {
    private val cachesMap = ConcurrentHashMap<String, RxSingleCache<List<BlackoutItem>>>()

    /**
     * Zips the per-channel results into a map keyed by id; an empty id list skips zip and returns
     * an empty map.
     */
    fun getCatchupBlackoutIntervals(channelsIds: List<String>): Single<Map<String, List<Interval>>> {
        return channelsIds
            .map { channelId -> getCatchupBlackoutIntervals(channelId).map { channelId to it } }
            .takeIf { it.isNotEmpty() }
            ?.let { Single.zip(it) { it.filterIsInstance<Pair<String, List<Interval>>>().toMap() } }
            ?: Single.just(emptyMap())
    }

    fun getCatchupBlackoutIntervals(channelId: String): Single<List<Interval>> {
        return getOrLoadBlackouts(channelId).map { list ->
            list.filter { !it.catchupAvailable }.map { Interval(it.startAt, it.endAt) }
        }
    }

    fun getLiveBlackouts(channelId: String): Single<List<BlackoutItem>> {
        return getOrLoadBlackouts(channelId).map { list -> list.filter { !it.liveAvailable } }
    }

    private fun getOrLoadBlackouts(channelId: String) = cachesMap
        .getOrPut(channelId) { RxSingleCache { loadBlackouts(channelId) } }
        .get()

    internal fun loadBlackouts(channelId: String) = Api().getShortBlackouts(channelId)
        .map { list -> list.map { BlackoutItem.fromDto(it) } }
}
