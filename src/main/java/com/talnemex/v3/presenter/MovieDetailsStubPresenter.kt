/*
 * Renders the states emitted by a stub details interactor for one movieId, and lets the user add
 * or remove that movie from favorites through MoviesFavoritesManager. Unlike the full details
 * presenter, it keeps no state and has no playback.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.MovieDetailsStub
import com.talnemex.v3.entities.MoviesFavoritesManager
import com.talnemex.v3.interactors.movies.ObserveMovieDetailsStubInteractor

class MovieDetailsStubPresenter(private val movieId: String) : MvpPresenter<MovieDetailsStub.View>(),
    MovieDetailsStub.Presenter {

    /**
     * movieId is given to the constructor here, so toTask below takes no id argument.
     */
    private val observeState = ObserveMovieDetailsStubInteractor(movieId)

    override fun onViewAttached() {
        super.onViewAttached()

        runWhileViewAttached(observeState.toTask(onNext = {
            view?.renderState(it)
        }))
    }

    override fun addToBookmarks() {
        // The result of the favorites task is not used by this presenter.
        runWhileViewAttached(MoviesFavoritesManager.addToFavorites(movieId)
            .toTask())
    }

    override fun removeFromBookmarks() {
        runWhileViewAttached(MoviesFavoritesManager.removeFromFavorites(movieId)
            .toTask())
    }
}
