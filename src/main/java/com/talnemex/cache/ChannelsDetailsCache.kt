/*
 * Caches channel details per id, each in an RxSingleCache that get creates on first request with a
 * one-minute reset timeout.
 */
package com.talnemex.cache

import com.talnemex.api.Api
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.items.ChannelDetailsItem
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import rx.Single

object ChannelsDetailsCache {
    private val cachesMap = ConcurrentHashMap<String, RxSingleCache<ChannelDetailsItem>>()

    operator fun get(id: String) = cachesMap.getOrPut(id) {
        RxSingleCache(resetByTimeoutMs = TimeUnit.MINUTES.toMillis(1)) {
            createCacheItem(id)
        }
    }.get()

    /**
     * Only peeks: returns null when no entry exists or it holds no cached value, and never starts
     * a load.
     */
    fun getIfCached(id: String): Single<ChannelDetailsItem>? {
        return cachesMap[id]?.takeIf { it.cached() }?.get()
    }

    internal fun createCacheItem(id: String) =
        Api().getChannelDetails(id)
            .map { ChannelDetailsItem.fromDto(it) }
}
