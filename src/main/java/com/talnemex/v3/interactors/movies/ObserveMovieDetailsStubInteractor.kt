/*
 * Loads stub details for the movie id given at construction through a cached API request, and
 * keeps the stub's favorite flag in step with the favorites manager.
 */
package com.talnemex.v3.interactors.movies

import com.talnemex.api.Api
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.entities.MoviesFavoritesManager
import com.talnemex.v3.items.MovieDetailsStubItem
import rx.Observable

class ObserveMovieDetailsStubInteractor(
    private val movieId: String
) : ObservableInteractor<MovieDetailsStubItem, NoParams> {

    /**
     * The request is built lazily inside the cache, so calls to interact on the same instance go
     * through this one cache.
     */
    private val cache = RxSingleCache(
        true,
        create = {
            Api().getMovieDetails(movieId)
                .map { dto ->
                    MovieDetailsStubItem.fromDto(dto)
                }
        })


    /**
     * The params are unused because the id comes from the constructor. A new stub copy is emitted
     * on each favorite change, but only after the stub has loaded.
     */
    override fun interact(params: NoParams): Observable<MovieDetailsStubItem> {
        return Observable.combineLatest(
            cache.get().toObservable(),
            MoviesFavoritesManager.observeFavoriteStatusById(movieId)
        ) { stub, favorite ->
            stub.copy(favorite = favorite)
        }
    }
}
