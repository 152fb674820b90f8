/*
 * Completes when SubscriptionsManager finishes unsubscribing the stored id. The secondary
 * constructor accepts a SubscriptionItem and keeps only its id, so equality of this data class
 * depends on that id alone.
 */
package com.talnemex.v3.interactors.subscriptions

import com.talnemex.mvp.interactors.CompletableInteractor
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.v3.entities.payments.SubscriptionsManager
import com.talnemex.v3.items.SubscriptionItem

data class UnsubscribeFromSubscription(val subscriptionId: String) : CompletableInteractor<NoParams> {
    constructor(subscription: SubscriptionItem) : this(subscription.id)

    override fun interact(params: NoParams) = SubscriptionsManager.unsubscribe(subscriptionId)
}
