/*
 * Defines the rent screen's contract: the view renders one immutable State, can close the purchase
 * flow and exposes its router, while the presenter receives plan and payment-method choices. State
 * combines the content being rented, the current purchase stage, an offline flag and an optional
 * overlay, which is either a PIN prompt or an alert dialog.
 */
package com.talnemex.smartphone.screens.rentDetails

import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.features.pinCode.PinCodeValidationHelper
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.payments.PaymentMethodItem
import com.talnemex.v3.navigation.Router

object RentDetailsContract {
    interface View {
        fun renderState(state: State)

        fun closePurchaseFlow()

        fun getRouter(): Router
    }

    interface Presenter {
        fun onPlanSelected(plan: PaymentPlan.RentPlan)

        fun onPaymentMethodClick(method: PaymentMethodItem)
    }

    data class State(
        val content: ContentToPurchase,
        val stage: PurchaseStage,
        val isOffline: Boolean,
        val overlay: Overlay? = null
    )

    sealed class PurchaseStage {
        /**
         * The selected plan and its methods are nullable, and paymentError defaults to null, so
         * this stage can be built before any choice or error exists.
         */
        data class PlanAndMethodSelection(
            val plans: List<PaymentPlan.RentPlan>,
            val selectedPlanId: String?,
            val selectedPlanPaymentMethods: List<PaymentMethodItem>?,
            val paymentError: PaymentStatus.Error? = null
        ) : PurchaseStage()

        data class Pending(
            val plan: PaymentPlan.RentPlan
        ) : PurchaseStage()

        object Purchased : PurchaseStage()
    }

    sealed class Overlay {
        data class Pin(val state: PinCodeValidationHelper.State) : Overlay()
        data class Dialog(val state: AlertDialogState) : Overlay()
    }
}
