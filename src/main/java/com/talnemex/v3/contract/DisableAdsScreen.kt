/*
 * Ad-removal screen renders a State and can hand off to a payment flow sub-view that the presenter
 * starts for a chosen product.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.ProductItem

object DisableAdsScreen {

    /**
     * Loading and Subscribed are singleton objects; only the products case carries data.
     */
    sealed class State {
        object Loading : State()
        object Subscribed : State()
        data class AvailableInProducts(val producst: List<ProductItem>) : State()
    }

    interface View {
        fun renderState(state: State)
        val paymentFlowView: PaymentFlow.View
        fun closePaymentFlow()
    }

    interface Presenter {
        fun startPaymentFlow(product: ProductItem)
        fun showDetails(product: ProductItem)
    }
}
