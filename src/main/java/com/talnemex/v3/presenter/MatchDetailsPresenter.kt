/*
 * Observes the state for a fixed matchId, keeps the latest emission and renders it. It then opens
 * the player directly, or first through a child PIN validator when that cached state is
 * ReadyToWatch with pinRequired set. The child presenter is bound to the view's
 * pinCodeValidatorView.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.MatchDetails
import com.talnemex.v3.interactors.matches.ObserveMatchDetailsStateInteractor
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.WatchAvailabilityState

class MatchDetailsPresenter(private val matchId: String) : MvpPresenter<MatchDetails.View>(), MatchDetails.Presenter {
    private val pinCodeValidatorPresenter: PinCodeValidatorPresenter = bindChildTo(PinCodeValidatorPresenter()) {
        pinCodeValidatorView
    }
    private val observeState = ObserveMatchDetailsStateInteractor()
    /**
     * Null until the first emission. A play() call before then opens the player with no PIN check.
     */
    private var lastState: MatchDetails.State? = null

    override fun onViewAttached() {
        super.onViewAttached()

        runWhileViewAttached(observeState.toTask(matchId, onNext = {
            lastState = it
            view?.renderState(it)
        }))
    }

    override fun play() {
        // Any availability other than ReadyToWatch, or a null state, gives false.
        when ((lastState?.availability as? WatchAvailabilityState.ReadyToWatch)?.pinRequired ?: false) {
            // The player is opened only from the onValidPin callback.
            true -> pinCodeValidatorPresenter.validatePin(
                onValidPin = {
                    view?.goToPlayer(ContentIdentity.match(matchId))
                }
            )
            else -> view?.goToPlayer(ContentIdentity.match(matchId))
        }
    }
}
