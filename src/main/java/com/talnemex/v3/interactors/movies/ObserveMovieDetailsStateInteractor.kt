/*
 * Builds a live details state for the movie stored under the given key in the last-loaded details
 * cache. Three streams are combined into one State, which is re-emitted whenever any of them
 * emits: the movie's watch availability, its favorite flag, and recommendations requested by the
 * movie's genres.
 */
package com.talnemex.v3.interactors.movies

import com.talnemex.cache.LastLoadedMovieDetailsCache
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.contract.MovieDetails
import com.talnemex.v3.entities.MoviesFavoritesManager
import com.talnemex.v3.interactors.accessability.ObserveWatchAvailabilityStateInteractor
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.items.MovieDetailsItem
import com.talnemex.v3.items.params.VodParams
import rx.Observable

class ObserveMovieDetailsStateInteractor : ObservableInteractor<MovieDetails.State, String> {
    private val availabilityInteractor = ObserveWatchAvailabilityStateInteractor()
    private val recommendedMoviesInteractor = GetMoviesInteractor()

    /**
     * Recommendations start with an empty value. combineLatest waits for one value from every
     * source, so this lets the first State appear before the recommendation request finishes.
     */
    override fun interact(params: String) = LastLoadedMovieDetailsCache.get(params)
        .flatMapObservable { movie ->
            Observable.combineLatest(
                availabilityInteractor.interact(movie.playableInfo),
                MoviesFavoritesManager.observeFavoriteStatusById(movie.id),
                recommendedMoviesInteractor
                    .interact(VodParams(ContentFilters(genresIds = getGenresForMovie(movie))))
                    .toObservable().startWith(emptyList())
            ) { availability, isFavorite, recommendedMovies ->
                MovieDetails.State(
                    item = movie.copy(favorite = isFavorite),
                    availability = availability,
                    recommended = recommendedMovies.items
                )
            }
        }

    /**
     * A null movie, info or genre list gives an empty set. toSet drops duplicate genre ids before
     * they go into the filter.
     */
    private fun getGenresForMovie(movie: MovieDetailsItem?) =
        movie?.info?.genreIds?.toSet() ?: emptySet<String>()
}
