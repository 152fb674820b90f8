/*
 * Renders calendar info for one competition from the same two-layer interactor chain as the by-day
 * presenter, with the calendar loader at its core. Each attach subscribes again for as long as the
 * view stays attached.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.CompetitionEventsCalendar
import com.talnemex.v3.interactors.ObserveStateMayOfflineInteractor
import com.talnemex.v3.interactors.ObserveStateWithInitialLoadingInteractor
import com.talnemex.v3.interactors.competition.GetCompetitionCalendarInfoInteractor
import com.talnemex.v3.items.CompetitionCalendarInfo

class CompetitionEventsCalendarPresenter(
        val competitionId: String,
        val info: CompetitionCalendarInfo? = null
) : MvpPresenter<CompetitionEventsCalendar.View>(), CompetitionEventsCalendar.Presenter {

    override fun onViewAttached() {
        super.onViewAttached()

        runWhileViewAttached(observeState.toTask { state -> view?.renderState(state) })
    }

    /**
     * The optional info, null unless the caller passes it, is handed to the initial-loading layer
     * as its second argument. The chain is built once, when the presenter is constructed.
     */
    private val observeState: ObserveStateMayOfflineInteractor<CompetitionCalendarInfo, NoParams> =
            ObserveStateMayOfflineInteractor(
                    ObserveStateWithInitialLoadingInteractor(
                            GetCompetitionCalendarInfoInteractor(competitionId), info))
}
