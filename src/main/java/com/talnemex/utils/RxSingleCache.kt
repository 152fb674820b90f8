/*
 * Caches the Single made by a factory, so later callers share one result, which can expire after a
 * set time or be dropped after an error.
 */
package com.talnemex.utils

import rx.Single

class RxSingleCache<T>(val resetAfterError: Boolean = false, val resetByTimeoutMs: Long? = null, val create: () -> Single<T>) {

    private var cache: Single<T>? = null
    private var createdAt = 0L

    fun get(): Single<T> {
        validateCache()
        // cache() makes every caller share one upstream subscription and replays its result. For
        // example, with resetByTimeoutMs 5000 and createdAt 1000, the next get after time 6000
        // calls create again.
        return cache ?: create().toObservable().cache().toSingle().doOnError {
            if (resetAfterError) cache = null
        }.apply {
            cache = this
            createdAt = System.currentTimeMillis()
        }
    }

    fun cached(): Boolean {
        validateCache()
        return cache != null
    }

    /**
     * Seeds the cache with a ready value and restarts the expiry timer, so this value is replaced
     * only by timeout or reset.
     */
    fun setCached(data: T) {
        cache = Single.just(data)
        createdAt = System.currentTimeMillis()
    }

    private fun validateCache() {
        if (resetByTimeoutMs != null && createdAt + resetByTimeoutMs < System.currentTimeMillis()) {
            cache = null
        }
    }

    fun reset() {
        cache = null
    }
}
