/*
 * Shows the state of one competition stage while the view is attached. The stage fetch is wrapped
 * first with initial-loading handling and then with offline-aware handling. Each state it emits is
 * rendered into the view.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.SingleTableStageScreen
import com.talnemex.v3.interactors.ObserveStateMayOfflineInteractor
import com.talnemex.v3.interactors.ObserveStateWithInitialLoadingInteractor
import com.talnemex.v3.interactors.competition.GetSingleTableStageInteractor

class SingleTableStageScreenPresenter(competitionId: String, stageId: String) :
    MvpPresenter<SingleTableStageScreen.View>(), SingleTableStageScreen.Presenter {
    private val observeState = GetSingleTableStageInteractor(competitionId, stageId)
        .let { ObserveStateWithInitialLoadingInteractor(it) }
        .let { ObserveStateMayOfflineInteractor(it) }

    override fun onViewAttached() {
        super.onViewAttached()
        // The observing task is started again on every attach through runWhileViewAttached.
        runWhileViewAttached(observeState.toTask { view?.renderState(it) })
    }
}
