/*
 * Streams the disable-ads screen state to the view. When the state changes into Subscribed, it
 * waits five seconds and then asks the view to close the payment flow. Purchase and details
 * requests are handed to a child payment-flow presenter bound to the view's paymentFlowView.
 * lastState stops a repeated Subscribed emission from starting a second timer.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.DisableAdsScreen
import com.talnemex.v3.interactors.products.ObserveDisableAdsScreenState
import com.talnemex.v3.interactors.utils.DelayInteractor
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.ProductPaymentParams

import java.util.concurrent.TimeUnit

class DisableAdsScreenPresenter : MvpPresenter<DisableAdsScreen.View>(), DisableAdsScreen.Presenter {
    private val observeState = ObserveDisableAdsScreenState()
    private val paymentFlowPresenter = bindChildTo(PaymentFlowPresenter()) { it.paymentFlowView }

    /**
     * Null until the first emission, so a first emission of Subscribed also starts the timer.
     */
    private var lastState: DisableAdsScreen.State? = null

    /**
     * Declared internal rather than private, so code in the same module can reach this timer.
     */
    internal val closeTimer = DelayInteractor(closeScreenDelaySec, TimeUnit.SECONDS)

    override fun onViewAttached() {
        super.onViewAttached()
        runWhileViewAttached(
            observeState.toTask(
                onNext = {
                    view?.renderState(it)
                    if (it != lastState && it == DisableAdsScreen.State.Subscribed) {
                        runWhileViewAttached(
                            closeTimer.toTask(
                                onComplete = {
                                    view?.closePaymentFlow()
                                }
                            )
                        )
                    }
                    lastState = it
                }
            )
        )
    }

    override fun startPaymentFlow(product: ProductItem) {
        paymentFlowPresenter.startPaymentFlow(ProductPaymentParams(product))
    }

    override fun showDetails(product: ProductItem) {
        paymentFlowPresenter.showDetails(product)
    }

    companion object {
        private const val closeScreenDelaySec = 5L
    }
}
