/*
 * Drives the unsubscribe confirmation. Starting the flow remembers the subscription and shows a
 * dialog. On confirmation, an unsubscribe task runs for that subscription while the view is
 * attached.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.UnsubscribeFlow
import com.talnemex.v3.interactors.subscriptions.UnsubscribeFromSubscription
import com.talnemex.v3.items.SubscriptionItem

class UnsubscribeFlowPresenter : MvpPresenter<UnsubscribeFlow.View>(), UnsubscribeFlow.Presenter {
    private var waitingForUnsubscribeConfirmation: SubscriptionItem? = null

    fun startUnsubscribeFlow(subscription: SubscriptionItem) {
        waitingForUnsubscribeConfirmation = subscription
        view?.showUnsubscribeDialog(subscription)
    }

    override fun onUnsubscribeConfirmed() {
        // Confirming without a started flow does nothing. The field is not reset here, so it keeps
        // the subscription after the task starts.
        waitingForUnsubscribeConfirmation?.let {
            runWhileViewAttached(UnsubscribeFromSubscription(it).toTask())
        }
    }
}
