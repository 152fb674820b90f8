package com.talnemex.v3.entities

import com.talnemex.api.Api
import com.talnemex.utils.RxSingleCache
import java.util.concurrent.TimeUnit

object RegionUidCache {
    /**
     * Region uid is fetched at most once an hour; later calls reuse the cached value.
     */
    private val cache = RxSingleCache(update = { Api().getRegionInfo().map { it.uid } }, maxAge = TimeUnit.HOURS.toMillis(1))

    fun get() = cache.get()
}
