/*
 * Feeds the view with movie detail items for one movie id and forwards bookmark actions to the
 * favorites manager, each wrapped as a task and passed to runWhileViewAttached.
 */
package com.talnemex.smartphone.screens.movieDetailsStub

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.entities.MoviesFavoritesManager
import com.talnemex.v3.interactors.movies.ObserveMovieDetailsStubInteractor

class MovieDetailsStubPresenter(
    private val movieId: String
) : MvpPresenter<MovieDetailsStub.View>(), MovieDetailsStub.Presenter {

    private val observeState = ObserveMovieDetailsStubInteractor(movieId)

    override fun onViewAttached() {
        super.onViewAttached()
        runWhileViewAttached(
            observeState.toTask {
                view?.apply {
                    renderState(it)
                }
            }
        )
    }

    override fun addToBookmarks() {
        runWhileViewAttached(MoviesFavoritesManager.addToFavorites(movieId).toTask())
    }

    override fun removeFromBookmarks() {
        runWhileViewAttached(MoviesFavoritesManager.removeFromFavorites(movieId).toTask())
    }
}
