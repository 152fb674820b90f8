/*
 * Streams the current profile's continue-watching movies and episodes, reloading them after
 * watch-completed events. A new profile id restarts the inner stream through switchMap, which also
 * clears the cached list. A fresh subscription for the same profile first replays the list left by
 * an earlier one.
 */
package com.talnemex.v3.interactors.watched

import com.talnemex.cache.ProfileCache
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.entities.utils.WatchCompletedEvent
import com.talnemex.v3.items.WatchedItem
import com.talnemex.v3.items.params.PaginationParams
import rx.Observable
import java.util.concurrent.TimeUnit

class ObserveWatchedMoviesAndEpisodesInteractor(private val chunkParams: PaginationParams) : ObservableInteractor<List<WatchedItem>, NoParams> {
    private val getItems = GetContinueWatchingMoviesAndEpisodesInteractor()
    private var lastProfileId: String? = null
    /**
     * Shared by all subscriptions to this instance, and holds the list last loaded for
     * lastProfileId.
     */
    private var cached: List<WatchedItem>? = null

    override fun interact(params: NoParams): Observable<List<WatchedItem>> {
        return ProfileCache.observeCurrentProfile()
                .map { it?.id }
                .distinctUntilChanged()
                .switchMap {
                    // The cached list belongs to one profile only
                    if (lastProfileId != it) {
                        lastProfileId = it
                        cached = null
                    }
                    // Loads once right away, then again after watch-completed events stop for 10
                    // seconds.
                    WatchCompletedEvent.observe()
                            .debounce(10, TimeUnit.SECONDS)
                            .startWith(Any())
                            .flatMap { getItems.interact(chunkParams).toObservable() }
                            .map { it.items }
                            .doOnNext { cached = it }
                            // Emit the last loaded list first, if there is one
                            .let { observable -> cached?.let { observable.startWith(it) } ?: observable }
                }
    }
}
