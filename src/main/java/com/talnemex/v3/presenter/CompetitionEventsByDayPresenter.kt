/*
 * Pushes each state from an interactor chain that loads program events for one day, competition
 * and channel list into the attached view. The loader is wrapped in
 * ObserveStateWithInitialLoadingInteractor, which is wrapped in ObserveStateMayOfflineInteractor.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.CompetitionEventsByDay
import com.talnemex.v3.interactors.ObserveStateMayOfflineInteractor
import com.talnemex.v3.interactors.ObserveStateWithInitialLoadingInteractor
import com.talnemex.v3.interactors.competition.GetCompetitionEventsByChannelsAndDay
import com.talnemex.v3.items.Day
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.items.ShortChannelItem

class CompetitionEventsByDayPresenter(
        private val day: Day,
        private val competitionId: String,
        private val channels: List<ShortChannelItem>
) : MvpPresenter<CompetitionEventsByDay.View>(), CompetitionEventsByDay.Presenter {

    override fun onViewAttached() {
        super.onViewAttached()

        // A new subscription starts on every attach and lasts while the view stays attached. The
        // view is read at each emission, so a state that arrives with no view is not rendered.
        runWhileViewAttached(observeState.toTask { view?.renderState(it) })
    }

    private val observeState: ObserveStateMayOfflineInteractor<List<ProgramEventItem>, NoParams> =
            ObserveStateMayOfflineInteractor(
                    ObserveStateWithInitialLoadingInteractor(
                            GetCompetitionEventsByChannelsAndDay(day, competitionId, channels)))
}
