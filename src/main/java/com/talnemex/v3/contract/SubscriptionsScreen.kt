/*
 * Contract for the subscriptions screen: the view shows SubscriptionsScreenContent and exposes
 * payment and unsubscribe flow views plus a Router, while the presenter starts payment,
 * unsubscribes or shows details.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.items.SubscriptionsScreenContent
import com.talnemex.v3.navigation.Router

object SubscriptionsScreen {
    interface View : ScreenView<SubscriptionsScreenContent> {
        val paymentFlowView: PaymentFlow.View
        val unsubscribeFlowView: UnsubscribeFlow.View
        val router: Router
    }

    interface Presenter {
        fun startPaymentFlow(product: ProductItem)
        fun unsubscribe(item: SubscriptionItem)
        fun showDetails(item: SubscriptionItem)
        fun showDetails(product: ProductItem)
    }
}
