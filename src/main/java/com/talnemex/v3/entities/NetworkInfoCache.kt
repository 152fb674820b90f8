/*
 * Wraps the network-info API call in an RxSingleCache set with a one-hour reset timeout; get goes
 * through the cache, while reload resets it first.
 */
package com.talnemex.v3.entities

import com.talnemex.api.Api
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.dto.NetworkInfoDto
import java.util.concurrent.TimeUnit
import rx.Single

object NetworkInfoCache {
    private val cache = RxSingleCache(resetByTimeoutMs = TimeUnit.HOURS.toMillis(1)) {
        Api().getNetworkInfo()
    }

    fun get(): Single<NetworkInfoDto> = cache.get()

    fun reload(): Single<NetworkInfoDto> {
        // Resetting before get makes the returned Single come from a new API request instead of
        // the held value.
        cache.reset()
        return cache.get()
    }
}
