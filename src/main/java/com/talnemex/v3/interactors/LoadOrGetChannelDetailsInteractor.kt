package com.talnemex.v3.interactors

import com.talnemex.cache.ChannelsDetailsCache
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.items.ChannelDetailsItem
import rx.Observable

/**
 * If data is already in cache - return it immediately.
 * If not, return Loading state and after this load it and display.
 * NOTE: Does not emit Loaded state in case of repeated loading on cache clear.
 */
class LoadOrGetChannelDetailsInteractor : ObservableInteractor<LoadOrGetChannelDetailsInteractor.Result<ChannelDetailsItem>, String> {
    /**
     * Loading carries no data, so subscribers must keep showing their previous state until Loaded
     * arrives.
     */
    sealed class Result<out T> {
        class Loading<out T> : Result<T>()
        class Loaded<out T>(val data: T) : Result<T>()
    }

    override fun interact(params: String): Observable<Result<ChannelDetailsItem>> {
        // A cache hit emits one Loaded and no Loading; a miss emits Loading first, then Loaded
        // once ChannelsDetailsCache.get delivers.
        return ChannelsDetailsCache.getIfCached(params)
            ?.map<Result<ChannelDetailsItem>> { Result.Loaded(it) }
            ?.toObservable()
            ?: ChannelsDetailsCache.get(params)
                .map<Result<ChannelDetailsItem>> { Result.Loaded(it) }
                .toObservable()
                .startWith(Result.Loading())
    }
}
