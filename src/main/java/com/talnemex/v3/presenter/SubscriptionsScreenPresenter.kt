/*
 * Backs the subscriptions screen. While the view is attached, it streams screen state from the
 * subscriptions interactor, wrapped by the generic screen-state interactor, into the view. Payment
 * and unsubscribe actions go to two child presenters, each bound to its own sub-view taken from
 * this view.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.SubscriptionsScreen
import com.talnemex.v3.interactors.core.ObserveScreenStateInteractor
import com.talnemex.v3.interactors.subscriptions.ObserveSubscriptionsScreenStateInteractor
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.ProductPaymentParams
import com.talnemex.v3.items.SubscriptionItem

class SubscriptionsScreenPresenter : MvpPresenter<SubscriptionsScreen.View>(), SubscriptionsScreen.Presenter {
    private val observeContent = ObserveSubscriptionsScreenStateInteractor()
        .let { ObserveScreenStateInteractor(it) }

    private val paymentFlowPresenter = bindChildTo(PaymentFlowPresenter()) { it.paymentFlowView }
    private val unsubscribeFlowPresenter = bindChildTo(UnsubscribeFlowPresenter()) { it.unsubscribeFlowView }

    override fun onViewAttached() {
        super.onViewAttached()
        runWhileViewAttached(observeContent.toTask { view?.showState(it) })
    }

    /**
     * There are two showDetails overloads. A subscription opens product details by product id
     * through the view's router, while a bare product is passed to the payment flow presenter.
     */
    override fun showDetails(item: SubscriptionItem) {
        view?.router?.showProductDetails(item.product.id)
    }

    override fun unsubscribe(item: SubscriptionItem) {
        unsubscribeFlowPresenter.startUnsubscribeFlow(item)
    }

    override fun startPaymentFlow(product: ProductItem) {
        paymentFlowPresenter.startPaymentFlow(ProductPaymentParams(product))
    }

    override fun showDetails(product: ProductItem) {
        paymentFlowPresenter.showDetails(product)
    }
}
