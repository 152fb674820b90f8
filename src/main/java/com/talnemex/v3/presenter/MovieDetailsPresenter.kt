/*
 * Observes the state for a fixed movieId, keeps the latest emission and renders it, and adds or
 * removes the movie from favorites through MoviesFavoritesManager. play opens the player directly.
 * When the cached availability is ReadyToWatch with pinRequired, it first goes through a child PIN
 * validator bound to the view's pinCodeValidatorView.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.MovieDetails
import com.talnemex.v3.entities.MoviesFavoritesManager
import com.talnemex.v3.interactors.movies.ObserveMovieDetailsStateInteractor
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.WatchAvailabilityState

class MovieDetailsPresenter(private val movieId: String) : MvpPresenter<MovieDetails.View>(), MovieDetails.Presenter {

    private val pinCodeValidatorPresenter: PinCodeValidatorPresenter = bindChildTo(PinCodeValidatorPresenter()) {
        pinCodeValidatorView
    }
    private val observeState = ObserveMovieDetailsStateInteractor()
    /**
     * Null until the first emission, so an early play() skips the PIN check.
     */
    private var lastState: MovieDetails.State? = null

    override fun onViewAttached() {
        super.onViewAttached()

        runWhileViewAttached(observeState.toTask(movieId, onNext = {
            lastState = it
            view?.renderState(it)
        }))
    }

    override fun addToBookmarks() {
        // The favorites tasks pass no callbacks, and this presenter does not read their result.
        runWhileViewAttached(MoviesFavoritesManager.addToFavorites(movieId)
                .toTask())
    }

    override fun removeFromBookmarks() {
        runWhileViewAttached(MoviesFavoritesManager.removeFromFavorites(movieId)
                .toTask())
    }

    override fun play() {
        // A null state, or any availability other than ReadyToWatch, goes straight to the player.
        when ((lastState?.availability as? WatchAvailabilityState.ReadyToWatch)?.pinRequired ?: false) {
            true -> pinCodeValidatorPresenter.validatePin(
                    onValidPin = {
                        view?.goToPlayer(ContentIdentity.movie(movieId))
                    }
            )
            else -> view?.goToPlayer(ContentIdentity.movie(movieId))
        }
    }
}
