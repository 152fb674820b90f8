/*
 * Lists the products that turn off ads in a RecyclerView and shows the labels that match the
 * presenter's state. Each render takes all visibility from the single state passed to renderState.
 * Item taps and pay taps go back to the presenter. The payment itself is delegated to
 * PaymentFlowView.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talnemex.difflist.DiffAdapter
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.DisableAdsScreen
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.ProductViewHolder

class DisableAdsScreenView(
    private val activity: Activity,
    private val list: RecyclerView,
    private val subscribedLabel: View,
    private val loadingIndicator: View,
    private val noProductsLabel: View,
    private val router: Router
) : MvpView<DisableAdsScreen.Presenter>(), DisableAdsScreen.View {

    /**
     * Binds each ProductItem to item_product_v2 through a ProductViewHolder whose two click
     * callbacks call the presenter, or do nothing when none is attached.
     */
    private val adapter = DiffAdapter.create {
        register<ProductItem>(R.layout.item_product_v2) { _, view: View ->
                ProductViewHolder(
                    itemView = view,
                    onItemClick = { presenter?.showDetails(it) },
                    onPayButtonClick = { presenter?.startPaymentFlow(it) }
                )
            }

    }

    override val paymentFlowView: PaymentFlowView = PaymentFlowView(activity, router)

    init {
        // RecyclerView shows no rows until it has a layout manager, so both are set before any
        // state arrives.
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
    }

    override fun renderState(state: DisableAdsScreen.State) {
        // Only AvailableInProducts carries products. Any other state gives null, and the adapter
        // then gets an empty list, which clears rows left from an earlier state.
        val products = (state as? DisableAdsScreen.State.AvailableInProducts)?.producst
        adapter.showItems(products ?: emptyList())
        subscribedLabel.setVisible(state == DisableAdsScreen.State.Subscribed)
        loadingIndicator.setVisible(state == DisableAdsScreen.State.Loading)
        // Null and empty are told apart: AvailableInProducts with no products shows this label,
        // while Loading gives null and keeps it hidden.
        noProductsLabel.setVisible(products != null && products.isEmpty())
    }

    override fun closePaymentFlow() {
        if (!activity.isFinishing) activity.finish()
    }
}
