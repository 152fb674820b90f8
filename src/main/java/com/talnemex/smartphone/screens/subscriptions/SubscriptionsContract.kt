/*
 * Defines the subscriptions screen contract. The view renders a State of subscription and product
 * lists, wrapped in MayOfflineOrLoading. The presenter receives the user's clicks.
 */
package com.talnemex.smartphone.screens.subscriptions

import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.features.pinCode.PinCodeValidationHelper
import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.navigation.Router

object SubscriptionsContract {
    interface View {
        val router: Router
        fun renderState(state: MayOfflineOrLoading<State>)
    }

    data class State(
        val subscriptions: List<SubscriptionItem>,
        val products: List<ProductItem>,
        val overlay: Overlay?
    )

    /**
     * Because the class is sealed, an exhaustive when over Overlay needs branches only for Pin and
     * Dialog.
     */
    sealed class Overlay {
        data class Pin(val state: PinCodeValidationHelper.State) : Overlay()
        data class Dialog(val state: AlertDialogState) : Overlay()
    }

    interface Presenter {
        fun onSubscriptionClick(item: SubscriptionItem)
        fun onProductClick(item: ProductItem)
        fun onProductPayButtonClick(item: ProductItem)
        fun onUnsubscribeClick(item: SubscriptionItem)
    }
}
