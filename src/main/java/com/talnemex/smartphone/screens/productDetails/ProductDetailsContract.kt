/*
 * Defines the screen's contract. The view exposes a router, renders a whole State snapshot and can
 * close the purchase flow. The presenter receives plan, payment-method, unsubscribe and more-info
 * actions. State combines optional product info, at most one purchase stage and at most one
 * overlay.
 */
package com.talnemex.smartphone.screens.productDetails

import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.features.pinCode.PinCodeValidationHelper
import com.talnemex.features.products.ProductInfo
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.ProductPlans
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.items.payments.PaymentMethodItem
import com.talnemex.v3.navigation.Router

object ProductDetailsContract {

    interface View {
        fun getRouter(): Router

        fun renderState(state: State)

        fun closePurchaseFlow()
    }

    interface Presenter {
        fun onPlanSelected(plan: PaymentPlan.SubscriptionPlan)

        fun onUnsubscribeClick()

        fun onMoreInfoClick()

        fun onPaymentMethodClick(method: PaymentMethodItem)
    }

    /**
     * info and stage are nullable, so a state can exist before either is known, and overlay is
     * null unless one is passed in.
     */
    data class State(
        val info: ProductInfo?,
        val stage: PurchaseStage?,
        val isOffline: Boolean,
        val overlay: Overlay? = null
    )

    /**
     * An overlay holds either a PIN validation state or an alert dialog state, never both.
     */
    sealed class Overlay {
        data class Pin(val state: PinCodeValidationHelper.State) : Overlay()
        data class Dialog(val state: AlertDialogState) : Overlay()
    }


    /**
     * Only one stage is held at a time: choosing a plan and method, waiting on a chosen plan, or
     * already subscribed.
     */
    sealed class PurchaseStage {
        /**
         * paymentError defaults to null, so this stage carries an error only when one is supplied.
         */
        data class PlanAndMethodSelection(
            val plans: ProductPlans,
            val selectedPlanId: String?,
            val selectedPlanPaymentMethods: List<PaymentMethodItem>?,
            val selectedPlanConflictsWithSubscriptions: List<String>?,
            val paymentError: PaymentStatus.Error? = null
        ) : PurchaseStage()

        data class Pending(
            val plan: PaymentPlan.SubscriptionPlan
        ) : PurchaseStage()

        data class Subscribed(
            val subscription: SubscriptionItem
        ) : PurchaseStage()
    }
}
