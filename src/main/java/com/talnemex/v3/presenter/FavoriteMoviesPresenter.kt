/*
 * Lists favourite movies by observing the favourite ids from MoviesFavoritesManager. Each new id
 * list replaces the base presenter's list-state interactor with one that pages
 * GetMoviesByIdsInteractor over those ids.
 */
package com.talnemex.v3.presenter

import com.talnemex.incremental.list.interactors.ObserveItemsListStateInteractor
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.entities.MoviesFavoritesManager
import com.talnemex.v3.interactors.favorites.GetMoviesByIdsInteractor
import com.talnemex.v3.items.params.PaginatedByIdsParams

class FavoriteMoviesPresenter : ItemsListPresenter() {
    private var lastFavoriteIds: List<String>? = null
    override fun onViewAttached() {
        super.onViewAttached()
        runWhileViewAttached(
            MoviesFavoritesManager.observeFavoriteIds().toTask(onNext = { ids ->
                if (lastFavoriteIds != ids) {
                    // An emission of ["a","b"] after ["a","b"] leaves the list untouched, but
                    // ["b","a"] counts as a change because List equality follows order.
                    lastFavoriteIds = ids
                    recreateListLoadingInteractors()
                }
            })
        )
    }

    private fun recreateListLoadingInteractors() {
        lastFavoriteIds?.let { ids ->
            setListItemsStateInteractor(
                ObserveItemsListStateInteractor(
                    GetMoviesByIdsInteractor(),
                    PaginatedByIdsParams(ids)
                )
            )
        }
    }
}
