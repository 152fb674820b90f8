/*
 * Routes a product purchase by running StartPaymentFlowInteractor and acting on the returned
 * status. Depending on that status it navigates through the router, shows an error or a warning
 * dialog, asks for a PIN, or does nothing. Follow-up steps call startPaymentFlow again with copied
 * params carrying extra flags: pinValidated after a PIN check, and conflictsAccepted with
 * warningShown after the warning is accepted. The flow can therefore pass through the interactor
 * several times before it reaches a screen or SUCCESS. The warning case keeps the retry params in
 * a field until the view reports acceptance. PIN checks go to a child presenter.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.PaymentFlow
import com.talnemex.v3.interactors.payment.StartPaymentFlowInteractor
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.ProductPaymentParams
import com.talnemex.v3.items.ProductPaymentResponse
import com.talnemex.v3.items.ProductPaymentStatus
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.items.payments.CashPaymentMethod
import com.talnemex.v3.items.payments.ExternalPaymentMethod
import com.talnemex.v3.items.payments.IndirectPaymentItem
import com.talnemex.v3.items.payments.MellatNewCardPayment
import com.talnemex.v3.items.payments.NewCardPaymentMethod

class PaymentFlowPresenter : MvpPresenter<PaymentFlow.View>(), PaymentFlow.Presenter {

    /**
     * The lambda picks the part of this presenter's view that the child PIN validator works with.
     */
    val pinCodeValidator: PinCodeValidatorPresenter = bindChildTo(PinCodeValidatorPresenter()) {
        it.pinCodeValidatorView
    }

    fun showDetails(product: ProductItem) {
        // Navigation to the details happens only inside the callback passed to the validator.
        pinCodeValidator.validatePinIfRequiredForSecurity {
            view?.router?.showProductDetails(product.id)
        }
    }

    /**
     * This entry point is public and is also called by PaymentMethodsPresenter with params built
     * from the user's chosen method.
     */
    fun startPaymentFlow(params: ProductPaymentParams) {
        StartPaymentFlowInteractor(params)
                .toTask { result ->
                    when (result.status) {
                        ProductPaymentStatus.NEED_AUTH -> view?.router?.signIn()
                        ProductPaymentStatus.NEED_SHOW_DETAILS -> showDetails(result.params.product)
                        ProductPaymentStatus.ACCEPTANCE_REQUIRED -> showAcceptanceRequirement(result)
                        ProductPaymentStatus.NEED_SHOW_INDIRECT_PAYMENT -> showIndirectPaymentPage(result)
                        // The promo comes from the params passed in, not from result.params.
                        ProductPaymentStatus.NEED_SHOW_METHODS -> showPaymentMethodsList(result, params.promo)
                        ProductPaymentStatus.NEED_FILL_PROFILE -> view?.showFullNameRequiredError()
                        ProductPaymentStatus.PAYMENT_ALREADY_IN_PROGRESS -> view?.showPaymentInProgressError()
                        ProductPaymentStatus.PIN_CHECK_REQUIRED -> validatePin(result)
                        // SUCCESS needs no action from this presenter.
                        ProductPaymentStatus.SUCCESS -> Unit
                    }
                }.also {
                    // The task is started through runWhileViewAttached rather than run directly.
                    runWhileViewAttached(it)
                }
    }

    private fun validatePin(paymentResponse: ProductPaymentResponse) {
        with(paymentResponse.params) {
            pinCodeValidator.validatePin {
                // Retries with the same params plus pinValidated = true, so the next response
                // should not ask for the PIN again.
                startPaymentFlow(copy(
                        pinValidated = true
                ))
            }
        }
    }

    /**
     * Holds the params to retry once the warning dialog is accepted; it is null when nothing is
     * waiting.
     */
    private var paimentToStartWhenWarningAccepted: ProductPaymentParams? = null

    override fun onPaymentWarningAccepted() {
        paimentToStartWhenWarningAccepted?.let { startPaymentFlow(it) }
        // The field is cleared after use, so a second acceptance does not start the flow twice,
        // and an acceptance with nothing pending does nothing.
        paimentToStartWhenWarningAccepted = null
    }

    private fun showAcceptanceRequirement(paymentResponse: ProductPaymentResponse) {
        // With no acceptance requirement, nothing is stored and no dialog is shown.
        paymentResponse.acceptanceRequirement ?: return

        paymentResponse.params.apply {
            // Both flags are set in the stored copy so that the retry tells the interactor the
            // conflicts were accepted and the warning was shown.
            paimentToStartWhenWarningAccepted = copy(
                    conflictsAccepted = true,
                    warningShown = true
            )
        }

        view?.showPaymentWarningDialog(paymentResponse.acceptanceRequirement)
    }

    private fun showPaymentMethodsList(result: ProductPaymentResponse, promo: PromoCodeItem?) {
        // Without a plan in the params, no method list is opened.
        result.params.plan?.let { view?.router?.showPaymentMethods(result.params.product, it, promo) }
    }

    private fun showIndirectPaymentPage(result: ProductPaymentResponse) {
        // A response without an indirect payment opens no page.
        result.indirectPayment?.let { showIndirectPaymentPageInternal(it) }
    }

    private fun showIndirectPaymentPageInternal(payment: IndirectPaymentItem) {
        // The first matching branch wins. A method of none of these four types opens nothing.
        when (payment.method) {
            is CashPaymentMethod -> view?.router?.showCashPayment(payment)
            is MellatNewCardPayment -> view?.router?.showMellatPaymentPage(payment)
            is NewCardPaymentMethod -> view?.router?.showNewCardPayment(payment)
            is ExternalPaymentMethod -> view?.router?.showExternalPayment(payment)
        }
    }

}
