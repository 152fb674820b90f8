/*
 * Works out the next step of a product purchase and, once nothing blocks it, starts the payment.
 * interact runs a fixed chain of gates: login, PIN, plan details, method choice, then conflict and
 * price acceptance. The first gate that fails ends the flow with a status-only
 * ProductPaymentResponse. The caller is expected to show the matching screen, set the matching
 * flag in paymentParams and run the flow again. Past every gate it either pays at once (in-app
 * billing, or an invoice followed by PaymentsManager) or returns an IndirectPaymentItem whose URL
 * leads to a form, instructions or an external page. Two known HTTP error codes become statuses;
 * any other error propagates.
 */
package com.talnemex.v3.interactors.payment

import com.talnemex.api.ApiSubscriptions
import com.talnemex.api.HttpError
import com.talnemex.api.TokenAuthenticator
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.entities.PinVerificationManager
import com.talnemex.v3.entities.payments.PaymentMethodsManager
import com.talnemex.v3.entities.payments.inapp.BazaarInAppBilling
import com.talnemex.v3.entities.payments.PaymentsManager
import com.talnemex.v3.items.PaymentAcceptanceRequirement
import com.talnemex.v3.items.PlanItem
import com.talnemex.v3.items.ProductPaymentParams
import com.talnemex.v3.items.ProductPaymentResponse
import com.talnemex.v3.items.ProductPaymentStatus
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.items.payments.CashPaymentMethod
import com.talnemex.v3.items.payments.ExternalPaymentMethod
import com.talnemex.v3.items.payments.InAppPaymentMethod
import com.talnemex.v3.items.payments.IndirectPaymentItem
import com.talnemex.v3.items.payments.IndirectPaymentMethodItem
import com.talnemex.v3.items.payments.MellatNewCardPayment
import com.talnemex.v3.items.payments.NewCardPaymentMethod
import com.talnemex.v3.items.payments.PaymentMethodItem

import rx.Single

/**
 * All state lives in paymentParams; its flags pinValidated, detailsShown, conflictsAccepted and
 * warningShown mark gates the user has already passed.
 */
data class StartPaymentFlowInteractor(private val paymentParams: ProductPaymentParams) : SingleInteractor<ProductPaymentResponse, NoParams> {

    override fun interact(params: NoParams): Single<ProductPaymentResponse> = when {
        // The login check is synchronous and runs first, so a user who must log in triggers no
        // network request.
        TokenAuthenticator.getInstance().userNeedAuth() -> simpleResult(ProductPaymentStatus.NEED_AUTH)
        else -> isPinCheckRequired().flatMap { needPinCheck ->
            when {
                needPinCheck -> simpleResult(ProductPaymentStatus.PIN_CHECK_REQUIRED)
                // && binds tighter than ||, so details are shown when the product has more plans
                // and they were not yet shown, or whenever no plan is chosen, whatever
                // detailsShown says.
                paymentParams.product.productPlans.hasMorePlans && !paymentParams.detailsShown
                        || paymentParams.plan == null -> simpleResult(ProductPaymentStatus.NEED_SHOW_DETAILS)
                else -> startImmediatePaymentIfPossible(paymentParams.plan)
            }
        }
    }

    private fun isPinCheckRequired(): Single<Boolean> = when {
        // A PIN validated in an earlier round skips the manager query.
        paymentParams.pinValidated -> Single.just(false)
        else -> PinVerificationManager.isPinCheckRequiredForSecurity()
    }

    private fun startImmediatePaymentIfPossible(plan: PlanItem): Single<ProductPaymentResponse> =
            PaymentMethodsManager.getMethods(plan)
                    .flatMap { methods ->
                        when {
                            // With several methods and none chosen the user must pick one; with
                            // exactly one, it is used without asking.
                            methods.size > 1 && paymentParams.paymentMethod == null -> simpleResult(ProductPaymentStatus.NEED_SHOW_METHODS)
                            // This is checked after the previous branch, so it still throws when a
                            // method was preselected but the plan has none. The error is not an
                            // HttpError, so onErrorReturn does not turn it into a status.
                            methods.isEmpty() -> throw IllegalArgumentException("Payment method not found")
                            else -> {
                                // An explicit choice wins; methods[0] is only the fallback.
                                val method = paymentParams.paymentMethod ?: methods[0]
                                findConflictProductsNames(plan).flatMap { productNames ->
                                    startPaymentBySelectedMethod(method, plan, productNames)
                                }
                            }
                        }
                    }
                    .onErrorReturn { error ->
                        // Handle special errors
                        when (val errorStatus = tryGetErrorStatus(error)) {
                            // Errors with no known status are rethrown rather than turned into a
                            // response.
                            null -> throw error
                            else -> ProductPaymentResponse(paymentParams, errorStatus)
                        }
                    }

    private fun tryGetErrorStatus(error: Throwable): ProductPaymentStatus? =
            if (error is HttpError) {
                when {
                    error.hasError("requires_full_name_in_profile") -> ProductPaymentStatus.NEED_FILL_PROFILE
                    error.hasError("payment_in_progress") -> ProductPaymentStatus.PAYMENT_ALREADY_IN_PROGRESS
                    else -> null
                }
            } else null

    private fun startPaymentBySelectedMethod(
            method: PaymentMethodItem,
            plan: PlanItem,
            conflictProducts: List<String>
    ): Single<ProductPaymentResponse> {
        // Check if need to show warning and acceptance
        val needShowConflicts = conflictProducts.isNotEmpty() && !paymentParams.conflictsAccepted
        // The promo phase is used if present, otherwise the first phase. If both are null the
        // chain yields null, which is not false, so no warning is raised.
        val needWarning = method.warningRequired && !paymentParams.warningShown
                && (plan.promoPhase ?: plan.firstPhase)?.isFreeForMethod(method.type) == false
        // Acceptance always comes before payment. The price is filled only when the warning is
        // needed and the names only when conflicts are shown, so one response can ask for either
        // or both.
        return when {
            // If acceptance or warning is required
            needShowConflicts || needWarning -> acceptanceRequiredResult(
                    immediatePaymentPrice = ((plan.promoPhase ?: plan.firstPhase)
                            ?.takeIf { needWarning })
                            ?.getFormattedPriceByMethod(method.type),
                    conflictProducts = conflictProducts.takeIf { needShowConflicts })
            // Else start payment
            method.canPayImmediate -> payImmediate(plan, method)
            else -> indirectMethodResult(method as IndirectPaymentMethodItem, plan)
        }
    }

    private fun payImmediate(plan: PlanItem, method: PaymentMethodItem) =
        if (method is InAppPaymentMethod) {
            BazaarInAppBilling.startPayment(paymentParams.product, plan, method)
            Single.just(ProductPaymentResponse(paymentParams, ProductPaymentStatus.SUCCESS))
        } else {
            // Other immediate methods need a server invoice first. Its id goes to payImmediate,
            // and completion of the call is mapped to SUCCESS.
            createInvoice(plan, method)
                .flatMap {
                    PaymentsManager.payImmediate(paymentParams.product, plan, method, it.id)
                        .toSingle { ProductPaymentResponse(paymentParams, ProductPaymentStatus.SUCCESS) }
                }
        }

    /**
     * Several conflicting plans can share a product, so names are deduplicated.
     */
    private fun findConflictProductsNames(plan: PlanItem): Single<List<String>> =
            when {
                // Once conflicts are accepted no request is made; the empty list keeps
                // needShowConflicts false.
                paymentParams.conflictsAccepted -> Single.just(emptyList())
                else -> ApiSubscriptions().getConflictPlans(plan.id).map { list -> list.map { plan -> plan.product.name }.distinct() }
            }

    private fun indirectMethodResult(method: IndirectPaymentMethodItem, plan: PlanItem): Single<ProductPaymentResponse> =
            getIndirectPayment(method, plan)
                    .map { ProductPaymentResponse(paymentParams, ProductPaymentStatus.NEED_SHOW_INDIRECT_PAYMENT, indirectPayment = it) }

    private fun getIndirectPayment(method: IndirectPaymentMethodItem, plan: PlanItem): Single<IndirectPaymentItem> = when (method) {
        is ExternalPaymentMethod -> ApiSubscriptions()
                .getExternalPaymentForm(plan.id)
                .toSingle()
                .map { IndirectPaymentItem(it.data.url, method, plan, paymentParams.product, null, null) }

        is MellatNewCardPayment -> createInvoice(plan, method).flatMap { invoice ->
            ApiSubscriptions().payMellat(invoice.id).map {
                val formUrl = it.formUrl ?: ""
                // For example, form "pay/form" becomes "pay/form#without-modals" and
                // "pay/form#a=1" becomes "pay/form#a=1&without-modals". A null formUrl gives
                // "#without-modals".
                val urlWithParams = "$formUrl${getHashSeparator(formUrl)}$WITHOUT_MODALS"
                IndirectPaymentItem(urlWithParams, method, plan, paymentParams.product, it.amount, it.id)
            }
        }

        is NewCardPaymentMethod -> createInvoice(plan, method).flatMap { invoice ->
            ApiSubscriptions().payNewCard(invoice.id).map {
                val formUrl = it.formUrl ?: ""
                val urlWithParams = "$formUrl${getHashSeparator(formUrl)}$WITHOUT_MODALS"
                IndirectPaymentItem(urlWithParams, method, plan, paymentParams.product, it.amount, it.id)
            }
        }

        is CashPaymentMethod -> createInvoice(plan, method)
                .flatMap { invoice ->
                    ApiSubscriptions().payByCash(invoice.id).map {
                        // The cash order number is appended after the same separator. For example,
                        // "info" with order 42 becomes "info#42".
                        IndirectPaymentItem("${method.instructionsUrl}${getHashSeparator(method.instructionsUrl)}${it.orderNumber}",
                                method, plan, paymentParams.product, it.amount, it.id)
                    }
                }

        else -> throw java.lang.IllegalArgumentException("Payment method not supported")
    }

    /**
     * The promo defaults to the one in paymentParams; with no promo a null code is sent.
     */
    private fun createInvoice(plan: PlanItem, method: PaymentMethodItem, promo: PromoCodeItem? = paymentParams.promo) =
            ApiSubscriptions()
                    .createInvoice(plan.id, method.type, promo?.code)
                    .map { it.data }
                    .toSingle()

    private fun acceptanceRequiredResult(
            immediatePaymentPrice: String?,
            conflictProducts: List<String>?
    ) = Single.just(
            ProductPaymentResponse(paymentParams, ProductPaymentStatus.ACCEPTANCE_REQUIRED,
                    acceptanceRequirement = PaymentAcceptanceRequirement(paymentParams.product, immediatePaymentPrice, conflictProducts))
    )!!

    /**
     * Wraps a response that carries only a status and no payload.
     */
    private fun simpleResult(status: ProductPaymentStatus) = Single.just(ProductPaymentResponse(paymentParams, status))!!

    /**
     * A URL that already has a fragment gets its next item after "&"; otherwise the fragment is
     * opened with "#".
     */
    private fun getHashSeparator(url: String) = if (url.contains("#")) "&" else "#"

    companion object {
        /**
         * Fragment flag added to card payment form URLs.
         */
        private const val WITHOUT_MODALS = "without-modals"
    }
}
