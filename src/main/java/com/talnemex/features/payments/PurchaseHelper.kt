/*
 * Runs subscription and rental purchases. Each public entry point wraps its request in
 * PaymentParams and passes it to startPaymentFlow, which runs purchaseInternal as a single tracked
 * job and cancels any earlier one. purchaseInternal asks StartPaymentFlowInteractor for a status,
 * then navigates, shows a dialog, requests a PIN, or calls itself again with updated flags.
 * currentJob is shared by the launcher, its completion handler and cancelPurchase, which a
 * declined acceptance dialog uses to abort the flow.
 */
package com.talnemex.features.payments

import android.content.res.Resources
import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.features.pinCode.PinCodeValidationHelper
import com.talnemex.features.products.GetPlanDetails
import com.talnemex.lib.R
import com.talnemex.libcommonutils.Analytics
import com.talnemex.utils.Log
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentAcceptanceRequirement
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.ProductPaymentStatus
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.items.payments.CashPaymentMethod
import com.talnemex.v3.items.payments.ExternalPaymentMethod
import com.talnemex.v3.items.payments.IndirectPaymentItem
import com.talnemex.v3.items.payments.MellatNewCardPayment
import com.talnemex.v3.items.payments.NewCardPaymentMethod
import com.talnemex.v3.items.payments.PaymentMethodItem
import com.talnemex.v3.navigation.Router
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * updateDialogState shows one dialog at a time, or hides it when given null; navigate runs its
 * body against a Router.
 */
class PurchaseHelper(
    private val resources: Resources,
    private val pinCodeInputHelper: PinCodeValidationHelper,
    private val updateDialogState: (AlertDialogState?) -> Unit,
    private val navigate: (body: (Router) -> Unit) -> Unit
) {
    /**
     * Holds the flow that is running now: replaced on each start, set to null when the job
     * completes or is cancelled.
     */
    private var currentJob: Job? = null

    /**
     * Returns without doing anything if the product has no best plan or the plan has no payment
     * methods; otherwise it uses the first method, with no promo and all flags false.
     */
    suspend fun subscribeImmediatelyOrStartPaymentFlow(item: ProductItem) {
        val plan = item.productPlans.bestPlan ?: return
        val paymentMethod = GetPlanDetails.get(plan).paymentMethods.firstOrNull() ?: return
        subscribe(
            item = item,
            plan = plan,
            promo = null,
            conflictsAccepted = false,
            warningShown = false,
            detailsShown = false,
            paymentMethod = paymentMethod
        )
    }

    suspend fun subscribe(
        item: ProductItem,
        plan: PaymentPlan.SubscriptionPlan,
        promo: PromoCodeItem?,
        conflictsAccepted: Boolean,
        warningShown: Boolean,
        detailsShown: Boolean,
        paymentMethod: PaymentMethodItem,
        onCompleted: () -> Unit = {}
    ) {
        // Example: one plan whose price supports two methods gives true, and so does two plans
        // with one method; one plan with one method gives false. The value goes to the interactor
        // as showDetailsIfRequired.
        val hasOtherOptions = item.productPlans.plans.size > 1 ||
                plan.price.supportedPaymentMethods().size > 1

        startPaymentFlow(
            conflictsAccepted,
            warningShown,
            detailsShown,
            PaymentParams.Info.Subscription(
                showDetailsIfRequired = hasOtherOptions,
                productName = item.name,
                productId = item.id,
                subscriptionPlan = plan,
                subscriptionPaymentMethod = paymentMethod,
                promo = promo,
            ),
            onCompleted
        )
    }

    /**
     * Rental counterpart of subscribe; there is no showDetailsIfRequired here.
     */
    suspend fun purchase(
        content: ContentToPurchase,
        plan: PaymentPlan.RentPlan,
        conflictsAccepted: Boolean,
        warningShown: Boolean,
        detailsShown: Boolean,
        paymentMethod: PaymentMethodItem,
        onCompleted: () -> Unit = {}
    ) {
        startPaymentFlow(
            conflictsAccepted,
            warningShown,
            detailsShown,
            PaymentParams.Info.Rent(
                plan = plan,
                content = content,
                rentPaymentMethod = paymentMethod
            ),
            onCompleted
        )
    }

    private suspend fun startPaymentFlow(
        conflictsAccepted: Boolean,
        warningShown: Boolean,
        detailsShown: Boolean,
        paymentInfo: PaymentParams.Info,
        onCompleted: () -> Unit
    ) {
        // coroutineScope waits for the launched job, so subscribe and purchase return only once
        // the whole flow has ended or been cancelled, including any dialogs the user is answering.
        coroutineScope {
            // Cancels a flow started by an earlier call before replacing it.
            currentJob?.cancel()
            currentJob = this.launch {
                purchaseInternal(
                    PaymentParams(
                        paymentInfo = paymentInfo,
                        conflictsAccepted = conflictsAccepted,
                        warningShown = warningShown,
                        detailsShown = detailsShown
                    ),
                    onCompleted
                )
            }
            // Runs on normal completion, failure or cancellation, and removes any dialog still on
            // screen.
            currentJob?.invokeOnCompletion {
                currentJob = null
                updateDialogState(null)
            }
        }
    }

    /**
     * Retries come from recursion: every retry sends a copy of params with more flags set back
     * through the interactor.
     */
    private suspend fun purchaseInternal(params: PaymentParams, onCompleted: () -> Unit) {
        val status = StartPaymentFlowInteractor(params).interact()
        Log.d(this) { "purchaseInternal ${status.status}" }
        when (status.status) {
            ProductPaymentStatus.NEED_AUTH -> navigate { it.signIn() }
            // The details screen opens only through the PIN helper's callback; the payment info
            // type picks the product purchase screen or the rents screen.
            ProductPaymentStatus.NEED_SHOW_DETAILS -> pinCodeInputHelper.requestPinIfRequiredForSecurity {
                navigate {
                    when (val info = params.paymentInfo) {
                        is PaymentParams.Info.Subscription -> it.showProductPurchaseFlow(
                            productId = info.productId,
                            promo = info.promo
                        )
                        is PaymentParams.Info.Rent -> it.showRentsByContent(
                            content = info.content,
                            planType = info.plan.type
                        )
                    }
                }
            }
            // If the status has no indirect payment, the method returns and nothing is shown.
            ProductPaymentStatus.NEED_SHOW_INDIRECT_PAYMENT -> showIndirectPaymentPageInternal(
                status.indirectPayment ?: return
            )
            // If the user declines the dialog, the job is cancelled, so the retry below never
            // runs.
            ProductPaymentStatus.ACCEPTANCE_REQUIRED -> {
                showAcceptanceDialogAndWait(status.acceptanceRequirement ?: return)
                // The retry marks conflicts as accepted and the warning as shown, so the
                // interactor sees that the user has confirmed.
                purchaseInternal(
                    params.copy(
                        conflictsAccepted = true,
                        warningShown = true
                    ),
                    onCompleted
                )
            }
            ProductPaymentStatus.NEED_FILL_PROFILE -> {
                showFillProfileDialog()
            }
            ProductPaymentStatus.PAYMENT_ALREADY_IN_PROGRESS -> {
                showAlreadyInProgressDialog()
            }
            // The retry with pinChecked runs inside the callback passed to requestPin.
            ProductPaymentStatus.PIN_CHECK_REQUIRED -> {
                pinCodeInputHelper.requestPin {
                    purchaseInternal(
                        params.copy(
                            pinChecked = true
                        ),
                        onCompleted
                    )
                }
            }
            // Reached for rentals as well as subscriptions; afterwards the caller's onCompleted
            // runs.
            ProductPaymentStatus.SUCCESS -> {
                Analytics.trackSubscribe()
                onCompleted()
            }
        }
    }

    private suspend fun showAcceptanceDialogAndWait(request: PaymentAcceptanceRequirement) {
        val mainText = with(request) {
            // Example: a name and a price are both present, so the name is formatted with
            // product_name_with_price and then wrapped in subscribe_question. With no name,
            // purchase_question is built from the price alone.
            val productName = if (subscriptionProductName != null && immediatePaymentPrice != null) {
                resources.getString(
                    R.string.product_name_with_price,
                    subscriptionProductName,
                    immediatePaymentPrice
                )
            } else {
                subscriptionProductName
            }

            if (productName != null) {
                resources.getString(
                    R.string.subscribe_question,
                    productName
                )
            } else {
                resources.getString(
                    R.string.purchase_question,
                    immediatePaymentPrice
                )
            }
        }

        // Conflicting products are joined with ", ", for example A and B become "A, B". An empty
        // list gives a blank string, which becomes null, so no conflict paragraph is added.
        val productsToUnsubscribe = request.productsToUnsubscribe?.let {
            it.joinToString(", ")
                .takeIf { it.isNotBlank() }
                ?.let {
                    resources.getString(R.string.plan_conflict_message, it)
                }
        }

        // listOfNotNull drops a missing conflict message; when both parts exist, a blank line
        // separates them.
        val text = listOfNotNull(mainText, productsToUnsubscribe).joinToString("\n\n")
        // A rendezvous channel: offer succeeds only while receive is waiting. receive is suspended
        // for as long as the dialog is on screen, so a positive answer resumes it.
        val result = Channel<Unit>(0)

        try {
            updateDialogState(
                AlertDialogState(
                    text = text,
                    positiveText = resources.getString(R.string.subscribe),
                    negativeText = resources.getString(android.R.string.cancel),
                    onDialogResult = {
                        onDialogDismissed()
                        if (it == AlertDialogState.Result.POSITIVE) {
                            result.offer(Unit)
                        } else {
                            // Any non-positive result cancels the purchase job, so receive ends
                            // with a CancellationException instead of returning.
                            cancelPurchase()
                        }
                    }
                )
            )
            // Suspends until the user confirms; a refusal cancels the purchase job
            result.receive()
        } finally {
            // Closes the channel on both paths: confirmation and cancellation.
            result.close()
        }
    }

    /**
     * Informational only: the single OK button just clears the dialog, and the flow does not
     * continue.
     */
    private fun showAlreadyInProgressDialog() {
        updateDialogState(
            AlertDialogState(
                text = resources.getString(R.string.payment_in_progress_error),
                positiveText = resources.getString(android.R.string.ok),
                onDialogResult = {
                    onDialogDismissed()
                }
            )
        )
    }

    /**
     * A positive answer opens the profile editor; a negative one only clears the dialog.
     */
    private fun showFillProfileDialog() {
        updateDialogState(
            AlertDialogState(
                text = resources.getString(R.string.please_fill_your_full_name),
                positiveText = resources.getString(R.string.go_to_profile),
                negativeText = resources.getString(android.R.string.cancel),
                onDialogResult = {
                    onDialogDismissed()
                    if (it == AlertDialogState.Result.POSITIVE) {
                        navigate { it.showCurrentProfileEditor() }
                    }
                }
            )
        )
    }

    /**
     * Records that payment started, then opens the screen that matches the concrete payment method
     * type.
     */
    private fun showIndirectPaymentPageInternal(payment: IndirectPaymentItem) {
        Analytics.trackPaymentStart()
        navigate {
            when (payment.method) {
                is CashPaymentMethod -> it.showCashPayment(payment)
                is MellatNewCardPayment -> it.showMellatPaymentPage(payment)
                is NewCardPaymentMethod -> it.showNewCardPayment(payment)
                is ExternalPaymentMethod -> it.showExternalPayment(payment)
            }
        }
    }

    private fun onDialogDismissed() {
        updateDialogState(null)
    }

    /**
     * Cancelling triggers the completion handler set in startPaymentFlow, which also clears the
     * dialog state.
     */
    private fun cancelPurchase() {
        currentJob?.cancel()
        currentJob = null
    }
}
