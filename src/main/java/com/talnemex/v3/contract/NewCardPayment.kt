/*
 * New card payment contract: the presenter receives web form messages, which may be null, and
 * retries, while the view shows the payment and its status, exposes a connection view and closes
 * the flow.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.NewCardPaymentStatus
import com.talnemex.v3.items.payments.IndirectPaymentItem

object NewCardPayment {

    interface View {
        val connection: Connection.View

        fun closePaymentFlow()

        fun showPayment(payment: IndirectPaymentItem)

        fun showStatus(status: NewCardPaymentStatus)
    }

    interface Presenter {
        fun handleWebFormMessage(message: String?)

        fun tryAgain()
    }
}
