/*
 * Shows a competition's matches grouped by day and lets the user add or remove a reminder on an
 * event. Calendar states come from LoadMatchesCalendarInteractor wrapped only in
 * ObserveStateMayOfflineInteractor, with no initial-loading layer, and are rendered on every
 * attach. Reminder tasks also run only while the view is attached.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contracts.CompetitionMatchesCalendar
import com.talnemex.v3.interactors.AddReminderInteractor
import com.talnemex.v3.interactors.DeleteReminderInteractor
import com.talnemex.v3.interactors.ObserveStateMayOfflineInteractor
import com.talnemex.v3.interactors.matches.LoadMatchesCalendarInteractor
import com.talnemex.v3.items.Day
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.ProgramEventInfoItem
import kotlin.Pair

class CompetitionMatchesCalendarPresenter(competitionId: String) : MvpPresenter<CompetitionMatchesCalendar.View>(), CompetitionMatchesCalendar.Presenter {

    override fun onViewAttached() {
        super.onViewAttached()

        runWhileViewAttached(observeState.toTask { view?.renderState(it) })
    }

    /**
     * Each state is a list of pairs of a day and its matches, in the order the loader yields them.
     */
    private val observeState: ObserveStateMayOfflineInteractor<List<Pair<Day, List<MatchInfoItem>>>, NoParams> =
            ObserveStateMayOfflineInteractor(LoadMatchesCalendarInteractor(competitionId))

    private val addReminder = AddReminderInteractor()
    private val deleteReminder = DeleteReminderInteractor()

    /**
     * The event's type picks the action: FUTURE adds a reminder, FUTURE_WITH_REMINDER deletes it,
     * and any other type does nothing.
     */
    override fun toggleReminder(event: ProgramEventInfoItem) = when (event.type) {
        EventType.FUTURE -> runWhileViewAttached(addReminder.toTask(event))
        EventType.FUTURE_WITH_REMINDER -> runWhileViewAttached(deleteReminder.toTask(event))
        else -> Unit
    }
}
