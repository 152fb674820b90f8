/*
 * Renders the blocks page for one PageItem and handles vote-offer and reminder actions. Page state
 * comes from ObserveBlocksPageStateInteractor, which is combined with vote offers and wrapped by
 * ObserveStateMayOfflineInteractor. That chain is passed as a factory lambda to
 * ReloadWhenProfileChangedInteractor. It is observed only while the view is attached. Vote clicks
 * are recorded in VoteStateManager before any routing. Reminder toggles add or delete a reminder
 * depending on the event's type.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.utils.VoteStateManager
import com.talnemex.v3.contracts.BlocksPage
import com.talnemex.v3.interactors.AddReminderInteractor
import com.talnemex.v3.interactors.DeleteReminderInteractor
import com.talnemex.v3.interactors.ObserveStateMayOfflineInteractor
import com.talnemex.v3.interactors.list.ReloadWhenProfileChangedInteractor
import com.talnemex.v3.interactors.pages.blocks.ObserveBlocksPageStateInteractor
import com.talnemex.v3.interactors.vote.ObserveVoteOfferInteractor
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.items.ProgramEventInfoItem
import com.talnemex.v3.items.VoteOfferState

class BlocksPagePresenter(private val page: PageItem) : MvpPresenter<BlocksPage.View>(), BlocksPage.Presenter {
    private val observeBlocksPageState = ReloadWhenProfileChangedInteractor { ObserveStateMayOfflineInteractor(
            ObserveBlocksPageStateInteractor(ObserveVoteOfferInteractor())
    ) }
    private val addReminder = AddReminderInteractor()
    private val deleteReminder = DeleteReminderInteractor()

    override fun onViewAttached() {
        super.onViewAttached()
        runWhileViewAttached(observeBlocksPageState.toTask(page) { view?.renderState(it) })
    }

    override fun onPositiveVoteClick(state: VoteOfferState) {
        // The positive choice is recorded for every state, even states that open no screen.
        VoteStateManager.onVoteActionChanged(true)

        when (state) {
            // STATE_VOTE routes to rating and STATE_FEEDBACK to feedback. Any other state routes
            // nowhere. The router is reached through the view, so nothing opens while it is null.
            VoteOfferState.STATE_VOTE -> view?.router?.showRating()
            VoteOfferState.STATE_FEEDBACK -> view?.router?.showFeedback()
            else -> {
            }
        }
    }

    override fun onNegativeVoteClick(state: VoteOfferState) {
        VoteStateManager.onVoteActionChanged(false)
    }

    override fun toggleReminder(event: ProgramEventInfoItem) {
        // FUTURE adds a reminder and FUTURE_WITH_REMINDER deletes one. Any other event type starts
        // no task.
        when (event.type) {
            EventType.FUTURE -> {
                runWhileViewAttached(addReminder.toTask(event))
            }
            EventType.FUTURE_WITH_REMINDER -> {
                runWhileViewAttached(deleteReminder.toTask(event))
            }
            else -> {
            }
        }
    }

}
