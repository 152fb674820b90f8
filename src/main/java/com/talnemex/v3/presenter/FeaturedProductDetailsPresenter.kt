/*
 * Presents one featured product by observing its details with an offline flag and keeping the
 * latest state for user actions. Payment and unsubscribe run in child presenters bound to parts of
 * this view. Payment parameters are built from the stored state, and the back button may close the
 * whole products flow.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.FeaturedProductDetails
import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.interactors.products.ObserveFeaturedProductDetailsInteractor
import com.talnemex.v3.items.FeaturedProductDetailsItem
import com.talnemex.v3.items.PlanItem
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.ProductPaymentParams
import com.talnemex.v3.items.SubscriptionItem

class FeaturedProductDetailsPresenter(
    private val observeProductDetails: ObserveFeaturedProductDetailsInteractor
) : MvpPresenter<FeaturedProductDetails.View>(), FeaturedProductDetails.Presenter {
    private val paymentFlowPresenter =
        bindChildTo(PaymentFlowPresenter()) { it.paymentFlowView }
    private val unsubscribeFlowPresenter =
        bindChildTo(UnsubscribeFlowPresenter()) { it.unsubscribeFlowView }
    private var lastState: MayOfflineState<FeaturedProductDetailsItem?>? = null

    override fun onViewAttached() {
        super.onViewAttached()
        runWhileViewAttached(
            observeProductDetails.toTask {
                lastState = it
                view?.showState(it)
            }
        )
    }

    override fun startPaymentFlow(plan: PlanItem) {
        // Before the first state arrives, or while the details item is null, the request is
        // ignored.
        lastState?.state?.let { state ->
            // A plan that is already awaiting payment is not started again.
            if (state.pendingPlan?.plan?.id != plan.id) {
                paymentFlowPresenter.startPaymentFlow(
                    ProductPaymentParams(
                        ProductItem(state.id, state.description.name, state.plans),
                        plan,
                        state.promo,
                        detailsShown = true
                    )
                )
            }
        }
    }

    override fun unsubscribe(subscription: SubscriptionItem) {
        // A subscription that is already being cancelled is not sent to the unsubscribe flow
        // again.
        if (subscription.cancelingInProgress.not()) {
            unsubscribeFlowPresenter.startUnsubscribeFlow(subscription)
        }
    }

    override fun handleBackButton(): Boolean {
        lastState?.state?.let {
            // Back closes the whole products flow only when the product has both a subscription
            // and a promo. Returning true marks the press handled; false leaves it to the caller.
            if (it.subscription != null && it.promo != null) {
                view?.closeProductsFlow()
                return true
            }
        }
        return false
    }
}
