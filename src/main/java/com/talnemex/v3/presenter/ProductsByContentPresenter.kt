/*
 * Shows a content item and the products offered for it, and passes the purchase and details
 * actions to a child payment-flow presenter. That child is bound to the view's paymentFlowView.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.ProductsByContent
import com.talnemex.v3.interactors.products.ObserveProductsByContentInteractor
import com.talnemex.v3.items.PlayableContentInfo
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.ProductPaymentParams

class ProductsByContentPresenter(private var content: PlayableContentInfo) : MvpPresenter<ProductsByContent.View>(), ProductsByContent.Presenter {
    private val paymentFlowPresenter = bindChildTo(PaymentFlowPresenter()) { it.paymentFlowView }

    private val observeProducts = ObserveProductsByContentInteractor()

    override fun onViewAttached() {
        super.onViewAttached()
        view?.showContentInfo(content.content)
        // Products are observed again on each attach, and the task stops when the view detaches.
        runWhileViewAttached(observeProducts.toTask(content) { view?.showProducts(it) })
    }

    override fun startPaymentFlow(product: ProductItem) {
        // The product is wrapped as payment params before it is handed to the child flow.
        paymentFlowPresenter.startPaymentFlow(ProductPaymentParams(product))
    }

    override fun showDetails(product: ProductItem) {
        paymentFlowPresenter.showDetails(product)
    }
}
