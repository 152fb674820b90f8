/*
 * Serves watch percentages per content id, requesting only the ids that have no fresh entry in a
 * time-limited map. A profile change, or a burst of watch-completed events, clears the map and
 * signals observers so their streams reload.
 */
package com.talnemex.v3.entities

import com.talnemex.api.ApiUser
import com.talnemex.api.TokenAuthenticator
import com.talnemex.cache.ProfileCache
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.v3.entities.utils.WatchCompletedEvent
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Single
import rx.subjects.PublishSubject

/**
 * Cache to fetch percents watched for some content. Entries expire after 10 minutes; the cache is cleared
 * on profile change and after watch session completion.
 */
object WatchProgressCache {
    data class Entry(val percentsWatched: Int, val expiresAtTimestamp: Long) {
        /**
         * Returns null once expired, and an entry whose expiry equals now already counts as stale.
         */
        fun percentsIfFresh(now: Long) = percentsWatched.takeIf { expiresAtTimestamp > now }
    }

    private val updateCacheIntervalMs = TimeUnit.MINUTES.toMillis(10)

    private val onCacheInvalidated = PublishSubject.create<Unit>()
    private val cache = ConcurrentHashMap<String, Entry>()

    init {
        Observable.merge(
            ProfileCache.observeCurrentProfileChanged(),
            WatchCompletedEvent.observe()
                .debounce(10, TimeUnit.SECONDS)
                .map { }
        ).subscribeBy {
            cache.clear()
            onCacheInvalidated.onNext(Unit)
        }
    }

    fun observeProgresses(contentIds: List<String>): Observable<Map<String, Int>> = onCacheInvalidated.startWith(Unit)
        .switchMap { getOrLoadProgresses(contentIds).toObservable() }
        .startWith(getCachedProgresses(contentIds))
        .distinctUntilChanged()

    fun getOrLoadProgresses(contentIds: List<String>): Single<Map<String, Int>> {
        val authorizer = TokenAuthenticator.getInstance()
        if (!authorizer.isUserAuthorized || contentIds.isEmpty()) {
            return Single.just(emptyMap())
        }

        val cachedProgresses = getCachedProgresses(contentIds)
        val idsToLoad = (contentIds - cachedProgresses.keys)
        if (idsToLoad.isEmpty()) return Single.just(cachedProgresses)

        return ApiUser().getWatchProgresses(idsToLoad).map { progressList ->
            val newEntries = progressList
                .map { it.resource.id to (if (it.completed) 100 else it.percents) }
                .toMap()
            val now = System.currentTimeMillis()
            (idsToLoad).forEach { id ->
                cache[id] = Entry(
                    newEntries[id] ?: 0,
                    now + updateCacheIntervalMs
                )
            }
            // Reading back from the cache combines the earlier fresh entries with the ones just
            // stored.
            getCachedProgresses(contentIds)
        }
    }

    internal fun getCachedProgresses(contentIds: List<String>): Map<String, Int> {
        val now = System.currentTimeMillis()
        // The labelled return drops ids whose entry is missing or expired.
        return contentIds.mapNotNull { id -> cache[id]?.let { id to (it.percentsIfFresh(now) ?: return@mapNotNull null) } }
            .toMap()
    }
}
