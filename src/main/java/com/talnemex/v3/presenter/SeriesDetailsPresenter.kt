/*
 * Shows a series' details from a state stream observed while the view is attached. The latest
 * state is cached so that playNextEpisode can open the player either directly or after PIN
 * validation.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.SeriesDetails
import com.talnemex.v3.interactors.series.ObserveSeriesDetailsStateInteractor
import com.talnemex.v3.items.WatchAvailabilityState

class SeriesDetailsPresenter(val args: SeriesDetails.Args) : MvpPresenter<SeriesDetails.View>(), SeriesDetails.Presenter {

    private var lastState: SeriesDetails.State? = null
    private val observeState = ObserveSeriesDetailsStateInteractor(args)
    private val pinCodeValidator = bindChildTo(PinCodeValidatorPresenter()) { it.getPinCodeValidatorView() }

    /**
     * Does nothing until a state has arrived and while that state has no next episode.
     */
    override fun playNextEpisode() {
        lastState?.nextEpisode?.also { episode ->
            val pinRequired = (lastState?.nextEpisodeAvailability as? WatchAvailabilityState.ReadyToWatch)?.pinRequired
                    ?: false
            if (pinRequired) {
                // The player opens only once validation passes, using the episode captured when
                // the call was made.
                pinCodeValidator.validatePin {
                    view?.goToPlayer(episode.identity)
                }
            } else {
                view?.goToPlayer(episode.identity)
            }
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        runWhileViewAttached(observeState.toTask {
            lastState = it
            view?.renderState(it)
        })
    }
}
