/*
 * Decides the next step of a subscription or rent payment and, once nothing blocks it, starts the
 * payment. interact checks the gates in a fixed order (auth, PIN, subscription details,
 * conflicting plans, price warning), and each unmet gate returns a PaymentResponse whose status
 * tells the caller what to do. The flags in PaymentParams (pinValidated, detailsShown,
 * conflictsAccepted, warningShown) record which gates are already satisfied. Indirect methods
 * resolve to an IndirectPaymentItem for the UI, and all other methods pay immediately. RxJava
 * Singles are awaited inside the suspend functions, so their errors surface as exceptions.
 */
package com.talnemex.features.payments

import com.talnemex.api.ApiError
import com.talnemex.api.ApiSubscriptions
import com.talnemex.api.TokenAuthenticator
import com.talnemex.app.TvApplication
import com.talnemex.features.payments.PaymentParams.Info.Rent
import com.talnemex.features.payments.PaymentParams.Info.Subscription
import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.v3.entities.PinVerificationManager
import com.talnemex.v3.entities.payments.PaymentAnalytics
import com.talnemex.v3.entities.payments.PaymentsManager
import com.talnemex.v3.entities.payments.inapp.InAppBilling
import com.talnemex.v3.items.PaymentAcceptanceRequirement
import com.talnemex.v3.items.ProductPaymentStatus
import com.talnemex.v3.items.payments.CashPaymentMethod
import com.talnemex.v3.items.payments.ExternalPaymentMethod
import com.talnemex.v3.items.payments.InAppPaymentMethod
import com.talnemex.v3.items.payments.IndirectPaymentItem
import com.talnemex.v3.items.payments.IndirectPaymentMethodItem
import com.talnemex.v3.items.payments.MellatNewCardPayment
import com.talnemex.v3.items.payments.NewCardPaymentMethod
import rx.Single

data class StartPaymentFlowInteractor(private val paymentParams: PaymentParams) {

    /**
     * The same value createInvoice reads again through paymentParams.paymentInfo.
     */
    private val info: PaymentParams.Info = paymentParams.paymentInfo

    /**
     * The first matching branch wins. An unauthenticated user gets NEED_AUTH before any PIN check
     * or network call is made.
     */
    suspend fun interact() = when {
        TokenAuthenticator.getInstance().userNeedAuth() -> simpleResult(ProductPaymentStatus.NEED_AUTH)
        isPinCheckRequired().await() -> simpleResult(ProductPaymentStatus.PIN_CHECK_REQUIRED)
        (info as? Subscription)?.requiresDetailsShown == true && !paymentParams.detailsShown -> simpleResult(ProductPaymentStatus.NEED_SHOW_DETAILS)
        else -> startImmediatePaymentIfPossible()
    }

    /**
     * An already validated PIN short-circuits to false without consulting PinVerificationManager.
     */
    private fun isPinCheckRequired() = if (paymentParams.pinValidated) {
        Single.just(false)
    } else {
        PinVerificationManager.isPinCheckRequiredForSecurity()
    }

    /**
     * Only ApiError is mapped, and only for the two listed codes. It can come from the conflict
     * lookup, invoice creation or the payment call, and every other error propagates unchanged.
     */
    private suspend fun startImmediatePaymentIfPossible() = try {
        val conflicts = findConflictProductsNames()
        startPaymentBySelectedMethod(conflicts)
    } catch (e: ApiError) {
        // Known server errors are turned into statuses the UI can react to
        when {
            e.hasError("requires_full_name_in_profile") -> simpleResult(ProductPaymentStatus.NEED_FILL_PROFILE)
            e.hasError("payment_in_progress") -> simpleResult(ProductPaymentStatus.PAYMENT_ALREADY_IN_PROGRESS)
            else -> throw e
        }
    }

    private suspend fun startPaymentBySelectedMethod(conflictProducts: List<String>): PaymentResponse {
        val isConflictProductsNotEmpty = conflictProducts.isNotEmpty()
        // Example: conflicts ["A"] with conflictsAccepted false gives true. With conflictsAccepted
        // true the list is already empty, because findConflictProductsNames skips the lookup.
        val needAcceptConflicts = isConflictProductsNotEmpty && !paymentParams.conflictsAccepted
        val method = info.paymentMethod
        // The warning path is taken only when the method's price for its type is nonzero; a
        // free method skips the warning even if warningRequired is set.
        val needShowWarning = method.warningRequired && !paymentParams.warningShown && method.price.priceValue(method.type) != 0L

        return when {
            // Both requirements can be reported in one response, and each field is null when its
            // requirement is not pending. Example: a warning is needed but there are no conflicts,
            // so the formatted price is set and conflictProducts is null.
            needAcceptConflicts || needShowWarning -> acceptanceRequiredResult(
                immediatePaymentPrice = if (needShowWarning) method.price.format(TvApplication.instance.resources, method.type)?.primaryText else null,
                conflictProducts = if (needAcceptConflicts) conflictProducts else null
            )
            // Indirect methods never charge here. They only fetch what the UI needs to continue
            // the payment elsewhere.
            method is IndirectPaymentMethodItem -> indirectMethodResult(method)
            else -> payImmediate()
        }
    }

    /**
     * In-app subscription payments go to InAppBilling without an invoice. Every other method first
     * creates an invoice and passes its id both to PaymentsManager and to the analytics info.
     * SUCCESS is returned only after these calls return without throwing.
     */
    private suspend fun payImmediate() =
        when (val method = info.paymentMethod) {
            is InAppPaymentMethod -> when (val info = info) {
                is Subscription -> {
                    InAppBilling.startPayment(
                        info.productId,
                        info.plan,
                        method,
                        PaymentAnalytics.getAnalyticInfo(info.plan, info.productName)
                    )
                    PaymentResponse(paymentParams, ProductPaymentStatus.SUCCESS)
                }
                else -> TODO("In-app is not supported yet")
            }
            else -> {
                val invoice = createInvoice()
                PaymentsManager.payImmediate(
                    info.productIdentity, info.plan.id, method, invoice.id,
                    PaymentAnalytics.getAnalyticInfo(info.plan, (info as? Subscription)?.productName, invoice.id)
                ).await()
                PaymentResponse(paymentParams, ProductPaymentStatus.SUCCESS)
            }
        }

    /**
     * Only subscriptions are checked for conflicts. Rents, or conflicts already accepted, yield an
     * empty list with no network call. Null product names are dropped and duplicates merged, so
     * two conflicting plans of the same product give one name.
     */
    private suspend fun findConflictProductsNames() = (info as? Subscription)?.let {
        if (!paymentParams.conflictsAccepted) {
            ApiSubscriptions()
                .getConflictPlans(it.plan.id)
                .map { it.mapNotNull { it.product.name }.distinct() }
                .await()
        } else {
            emptyList()
        }
    } ?: emptyList()

    private suspend fun indirectMethodResult(method: IndirectPaymentMethodItem) =
        PaymentResponse(paymentParams, ProductPaymentStatus.NEED_SHOW_INDIRECT_PAYMENT, indirectPayment = getIndirectPayment(method))

    /**
     * The analytics info is built once, before branching, and productName is null for rents. The
     * external form is fetched by plan id without an invoice. The Mellat, new-card and cash
     * methods each create an invoice first and request payment by its id. The Mellat and new-card
     * branches differ only in the boolean passed to newCardPayment.
     */
    private suspend fun getIndirectPayment(method: IndirectPaymentMethodItem): IndirectPaymentItem {
        val analyticsInfo = PaymentAnalytics.getAnalyticInfo(info.plan, (info as? Subscription)?.productName)
        return when (method) {
            is ExternalPaymentMethod -> ApiSubscriptions().getExternalPaymentForm(info.plan.id)
                .map { IndirectPaymentItem.externalPayment(it, method, info.plan, info.productIdentity, analyticsInfo) }
                .await()

            is MellatNewCardPayment -> createInvoice().let { invoice ->
                ApiSubscriptions().payMellat(invoice.id)
                    .map { IndirectPaymentItem.newCardPayment(it, method, info.plan, info.productIdentity, true, analyticsInfo) }
                    .await()
            }

            is NewCardPaymentMethod -> createInvoice().let { invoice ->
                ApiSubscriptions().payNewCard(invoice.id)
                    .map { IndirectPaymentItem.newCardPayment(it, method, info.plan, info.productIdentity, false, analyticsInfo) }
                    .await()
            }

            is CashPaymentMethod -> createInvoice().let { invoice ->
                ApiSubscriptions().payByCash(invoice.id)
                    .map { IndirectPaymentItem.cashPayment(it, method, info.plan, info.productIdentity, analyticsInfo) }
                    .await()
            }

            else -> throw IllegalArgumentException("Payment method not supported")
        }
    }

    /**
     * A new invoice is created on each call. Subscriptions send the promo code; rents instead send
     * the content type's apiName and the content id.
     */
    private suspend fun createInvoice() = when (val info = paymentParams.paymentInfo) {
        is Subscription -> ApiSubscriptions().createSubscriptionInvoice(
            subscriptionPlanId = info.plan.id,
            paymentMethod = info.paymentMethod.type,
            promoCode = info.promoCode
        ).await().data

        is Rent -> ApiSubscriptions().createRentInvoice(
            rentPlanId = info.plan.id,
            contentType = info.plan.type.apiName,
            paymentMethod = info.paymentMethod.type,
            contentId = info.content.id
        ).await().data
    }

    /**
     * Both arguments may be null. The product name is null for rents.
     */
    private fun acceptanceRequiredResult(
        immediatePaymentPrice: String?,
        conflictProducts: List<String>?
    ) = PaymentResponse(
        paymentParams, ProductPaymentStatus.ACCEPTANCE_REQUIRED,
        acceptanceRequirement = PaymentAcceptanceRequirement(
            (info as? Subscription)?.productName,
            immediatePaymentPrice,
            conflictProducts
        )
    )

    /**
     * Carries only the status, with no acceptance requirement or indirect payment attached.
     */
    private fun simpleResult(status: ProductPaymentStatus) = PaymentResponse(paymentParams, status)
}
