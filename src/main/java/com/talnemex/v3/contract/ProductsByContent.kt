/*
 * The view lists the products for one playable content and exposes a payment flow view; the
 * presenter opens product details or starts payment.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.ProductItem

object ProductsByContent {
    interface View {
        fun showProducts(products: List<ProductItem>)
        fun showContentInfo(content: PlayableContent)
        val paymentFlowView: PaymentFlow.View
    }

    interface Presenter {
        fun showDetails(product: ProductItem)

        fun startPaymentFlow(product: ProductItem)
    }
}
