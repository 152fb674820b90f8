/*
 * Defines what the products selection presenter and view exchange: one immutable State snapshot
 * rendered as a whole, holding at most one overlay, plus the user actions the view forwards back.
 */
package com.talnemex.smartphone.screens.productsSelection

import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.features.pinCode.PinCodeValidationHelper
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.navigation.Router

object ProductsSelectionContract {
    /**
     * A null or empty products list makes the view show its loading indicator.
     */
    data class State(
            val title: String,
            val products: List<ProductItem>?,
            val overlay: Overlay?,
            val subtitle: String?
    )

    sealed class Overlay {
        data class Pin(
                val state: PinCodeValidationHelper.State
        ) : Overlay()

        data class Dialog(
                val state: AlertDialogState
        ) : Overlay()
    }

    interface View {
        fun renderState(state: State)

        fun getRouter(): Router
        fun closePaymentFlow()
    }

    interface Presenter {
        fun startPaymentFlow(product: ProductItem)
        fun showDetails(product: ProductItem)
    }
}
