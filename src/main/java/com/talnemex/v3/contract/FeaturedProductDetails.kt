/*
 * Featured product screen shows details, then hands off to payment or unsubscribe flow sub-views
 * that the presenter starts for a plan or a subscription.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.items.FeaturedProductDetailsItem
import com.talnemex.v3.items.PlanItem
import com.talnemex.v3.items.SubscriptionItem

object FeaturedProductDetails {

    interface View {
        fun closeProductsFlow()
        val paymentFlowView: PaymentFlow.View
        val unsubscribeFlowView: UnsubscribeFlow.View

        /**
         * The item is nullable inside MayOfflineState, so the view must handle having no details.
         */
        fun showState(state: MayOfflineState<FeaturedProductDetailsItem?>)
    }

    interface Presenter {
        fun startPaymentFlow(plan: PlanItem)
        fun unsubscribe(subscription: SubscriptionItem)
        fun handleBackButton(): Boolean
    }
}
