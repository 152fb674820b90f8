/*
 * Payment flow contract: the view exposes a router and a PIN code validator view and shows a full
 * name error, a payment in progress error or a warning dialog, whose acceptance goes to the
 * presenter.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.PaymentAcceptanceRequirement
import com.talnemex.v3.navigation.Router

object PaymentFlow {

    interface View {
        val pinCodeValidatorView: PinCodeValidator.View

        val router: Router

        fun showFullNameRequiredError()

        fun showPaymentInProgressError()

        fun showPaymentWarningDialog(requirement: PaymentAcceptanceRequirement)
    }

    interface Presenter {
        fun onPaymentWarningAccepted()
    }
}
