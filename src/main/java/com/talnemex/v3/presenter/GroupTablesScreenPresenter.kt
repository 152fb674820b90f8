/*
 * Presenter for a screen of group tables in one competition stage. On attach it first hands any
 * remembered table id to the view, then streams screen state into renderState. That state comes
 * through ObserveStateMayOfflineInteractor wrapped around ObserveGroupTablesScreenState.
 * defaultTableId is the only mutable state: the view reports selections into it, and each later
 * attach restores it. Reminder toggling picks the add or delete interactor from the event's type.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.GroupTablesScreen
import com.talnemex.v3.interactors.AddReminderInteractor
import com.talnemex.v3.interactors.DeleteReminderInteractor
import com.talnemex.v3.interactors.ObserveStateMayOfflineInteractor
import com.talnemex.v3.interactors.competition.ObserveGroupTablesScreenState
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.ProgramEventInfoItem

class GroupTablesScreenPresenter(
    competitionId: String,
    stageId: String,
    private var defaultTableId: String?
) : MvpPresenter<GroupTablesScreen.View>(), GroupTablesScreen.Presenter {
    private val observeState =
        ObserveStateMayOfflineInteractor(ObserveGroupTablesScreenState(competitionId, stageId))

    private val addReminder = AddReminderInteractor()
    private val deleteReminder = DeleteReminderInteractor()

    override fun onTableSelected(tableId: String) {
        // Stored so the next onViewAttached can reselect this table in the view.
        defaultTableId = tableId
    }

    override fun toggleReminder(event: ProgramEventInfoItem) {
        // FUTURE adds a reminder and FUTURE_WITH_REMINDER removes it.
        when (event.type) {
            EventType.FUTURE -> runWhileViewAttached(addReminder.toTask(event))
            EventType.FUTURE_WITH_REMINDER -> runWhileViewAttached(deleteReminder.toTask(event))
            else -> {
                // Other event types have no reminder to toggle
            }
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // The selection is pushed before observation starts.
        defaultTableId?.let { view?.setDefaultSelectedTableId(it) }
        runWhileViewAttached(observeState.toTask(onNext = {
            view?.renderState(it)
        }))
    }
}
