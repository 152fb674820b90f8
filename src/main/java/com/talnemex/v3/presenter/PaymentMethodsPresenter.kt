/*
 * Backs the payment-method list for one product, plan and optional promo. On attach it observes
 * screen state for that product and plan and pushes each state to the view. When a state's content
 * status is Subscribed, it schedules closing the payment flow after five seconds. Picking a method
 * hands the params to a child PaymentFlowPresenter with the conflict, warning and details flags
 * already set to true.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.PaymentMethods
import com.talnemex.v3.interactors.core.ObserveScreenStateInteractor
import com.talnemex.v3.interactors.payment.ObservePaymentMethodsScreenInteractor
import com.talnemex.v3.interactors.utils.DelayInteractor
import com.talnemex.v3.items.PlanItem
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.ProductPaymentParams
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.payments.PaymentMethodItem
import java.util.concurrent.TimeUnit

class PaymentMethodsPresenter(
        val product: ProductItem,
        val plan: PlanItem,
        val promo: PromoCodeItem?) : MvpPresenter<PaymentMethods.View>(), PaymentMethods.Presenter {

    /**
     * The child presenter works with the view's paymentFlowView and carries out payment starts for
     * this screen.
     */
    private val paymentFlow: PaymentFlowPresenter = bindChildTo(PaymentFlowPresenter()) { it.paymentFlowView }
    private val observeContent = ObserveScreenStateInteractor(ObservePaymentMethodsScreenInteractor(product, plan))
    internal val delayedClose = DelayInteractor(5L, TimeUnit.SECONDS)

    override fun onViewAttached() {
        super.onViewAttached()
        // Both the observation and each delayed close are handed to runWhileViewAttached.
        runWhileViewAttached(observeContent.toTask { screenState ->
            view?.showState(screenState)
            when (screenState.content?.status) {
                is PaymentStatus.Subscribed -> runWhileViewAttached(delayedClose.toTask {
                    view?.closePaymentFlow()
                })
                else -> Unit
            }
        })
    }

    override fun startPaymentFlow(method: PaymentMethodItem) {
        // With all three flags set to true, the interactor is told that conflicts were accepted
        // and that the warning and details were already shown.
        paymentFlow.startPaymentFlow(ProductPaymentParams(
                product = product,
                plan = plan,
                promo = promo,
                conflictsAccepted = true,
                warningShown = true,
                detailsShown = true,
                paymentMethod = method))
    }

}
