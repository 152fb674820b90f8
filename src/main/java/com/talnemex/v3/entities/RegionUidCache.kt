/*
 * Wraps the region info request in an RxSingleCache with a one-hour reset timeout, yielding only
 * the uid.
 */
package com.talnemex.v3.entities

import com.talnemex.api.Api
import com.talnemex.utils.RxSingleCache
import java.util.concurrent.TimeUnit

object RegionUidCache {
    private val cache = RxSingleCache(resetByTimeoutMs = TimeUnit.HOURS.toMillis(1), create = { Api().getRegionInfo().map { it.uid } })

    fun get() = cache.get()
}
