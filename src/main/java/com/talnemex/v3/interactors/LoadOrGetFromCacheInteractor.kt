package com.talnemex.v3.interactors

import com.talnemex.cache.LastLoadedItemCache
import com.talnemex.mvp.interactors.ObservableInteractor
import rx.Observable

/**
 * If data is already in cache - return it immediately.
 * If not, return Loading state and after this load it and display.
 * NOTE: Does not emit Loaded state in case of repeated loading on cache clear.
 */
class LoadOrGetFromCacheInteractor<TItem, in TParams>(private val cache: LastLoadedItemCache<TItem, TParams>)
    : ObservableInteractor<LoadOrGetFromCacheInteractor.Result<TItem>, TParams> {

    /**
     * Same shape as the channel-details Result but a separate type, so the two are not
     * interchangeable.
     */
    sealed class Result<out T> {
        class Loading<out T> : Result<T>()
        class Loaded<out T>(val data: T) : Result<T>()
    }

    override fun interact(params: TParams): Observable<Result<TItem>> {
        // A cache hit emits only Loaded; a miss emits Loading before the cache.get result, so the
        // order is Loading then Loaded.
        return cache.getIfCached(params)
            ?.map<Result<TItem>> { Result.Loaded(it) }
            ?.toObservable()
            ?: cache.get(params)
                .map<Result<TItem>> { Result.Loaded(it) }
                .toObservable()
                .startWith(Result.Loading())
    }
}
