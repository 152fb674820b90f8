/*
 * Base for caches that hold a result for just one id. Asking for a different id resets the stored
 * Single, so the next get runs load again for the new id.
 */
package com.talnemex.cache

import com.talnemex.utils.RxSingleCache
import rx.Single

abstract class LastLoadedItemCache<TItem, TId> {

    private var lastId: TId? = null
    /**
     * The loader reads lastId only when it runs, so get and putCache set the id before using the
     * cache.
     */
    private val cache = RxSingleCache { load(lastId!!) }

    protected abstract fun load(id: TId): Single<TItem>

    private fun setLastId(value: TId?) {
        if (lastId != value) {
            lastId = value
            cache.reset()
        }
    }

    fun isCached(id: TId): Boolean {
        return lastId == id && cache.cached()
    }

    fun getIfCached(id: TId): Single<TItem>? = if (isCached(id)) cache.get() else null

    /**
     * Returns the stored Single whatever its id, or null when nothing is cached.
     */
    fun getCached(): Single<TItem>? = cache.takeIf { it.cached() }?.get()

    operator fun get(id: TId): Single<TItem> {
        if (lastId != id) {
            setLastId(id)
        }

        return cache.get()
    }

    fun putCache(id: TId, item: TItem?) {
        setLastId(id)
        cache.setCached(item as TItem)
    }
}
