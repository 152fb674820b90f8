/*
 * Unsubscribe contract: the view shows a dialog for one subscription, and the presenter is told
 * when it is confirmed.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.SubscriptionItem

object UnsubscribeFlow {
    interface View {
        fun showUnsubscribeDialog(subscription: SubscriptionItem)
    }

    interface Presenter {
        fun onUnsubscribeConfirmed()
    }
}
