/*
 * Payment methods contract: the presenter starts a payment flow for a chosen method, and the view
 * exposes a nested payment flow view and can close the flow.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.payments.PaymentMethodItem
import com.talnemex.v3.items.payments.PaymentMethodsContent

object PaymentMethods {

    interface View : ScreenView<PaymentMethodsContent> {
        val paymentFlowView: PaymentFlow.View

        fun closePaymentFlow()
    }

    interface Presenter {
        fun startPaymentFlow(method: PaymentMethodItem)
    }
}
