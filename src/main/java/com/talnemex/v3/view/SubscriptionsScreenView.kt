/*
 * Turns the presenter's screen states into two binding flags and a flat list of rows, and sends
 * row clicks back to the presenter. showState sets the flags from the status, then either rebuilds
 * the rows through showContent or empties them. Rows are mixed types in one list: header and text
 * items built here from string resources, plus the subscription and product items from the
 * content. Click handlers use a nullable presenter, so clicks with no presenter attached do
 * nothing.
 */
package com.talnemex.v3.view

import android.databinding.ObservableBoolean
import com.talnemex.adapters.IEventHandler
import com.talnemex.smartphone.R
import com.talnemex.utils.binding.DiffObservableList
import com.talnemex.v3.contract.SubscriptionsScreen
import com.talnemex.v3.items.HeaderItem
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.ScreenState
import com.talnemex.v3.items.ScreenStatus
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.items.SubscriptionsScreenContent
import com.talnemex.v3.items.TextItem
import com.talnemex.v3.items.handlers.ProductItemHandler
import com.talnemex.v3.items.handlers.SubscriptionItemHandler
import com.talnemex.v3.navigation.Router

class SubscriptionsScreenView(
    viewContext: ViewContext,
    override val router: Router
) : ObservableView<SubscriptionsScreen.Presenter>(viewContext),
        IEventHandler,
        SubscriptionsScreen.View,
        ProductItemHandler,
        SubscriptionItemHandler {
    override val paymentFlowView = PaymentFlowView(viewContext)

    override val unsubscribeFlowView = UnsubscribeFlowView(viewContext)

    val items = DiffObservableList<Any>()

    val loading = ObservableBoolean(false)

    val noInternet = ObservableBoolean(false)

    /**
     * Each status maps to at most one flag: LOADING sets loading, OFFLINE sets noInternet, and
     * every other status clears both. Rows are built only for CONTENT with non-null content; any
     * other case, including CONTENT without content, leaves an empty list.
     */
    override fun showState(state: ScreenState<SubscriptionsScreenContent>) {
        loading.set(state.status == ScreenStatus.LOADING)
        noInternet.set(state.status == ScreenStatus.OFFLINE)

        val content = state.content
        if (content != null && state.status == ScreenStatus.CONTENT) {
            showContent(content)
        } else {
            items.clear()
        }
    }

    /**
     * Row order is fixed: the subscriptions header, then the subscriptions or a single empty
     * label, then the products section only if there are products. With no subscriptions and 2
     * products this gives header, label, header and 2 products, so 5 rows.
     */
    private fun showContent(content: SubscriptionsScreenContent) {
        // The whole list is rebuilt on every call and handed to items in one update.
        items.update(
            mutableListOf<Any>().apply {
                addHeader(R.string.my_subscriptions)
                if (content.subscriptions.isEmpty()) {
                    addLabel(R.string.no_subscriptions)
                } else {
                    addAll(content.subscriptions)
                }
                if (content.products.isNotEmpty()) {
                    addHeader(R.string.available_subscriptions)
                    addAll(content.products)
                }
            }
        )
    }

    private fun MutableList<Any>.addHeader(titleRes: Int) {
        add(HeaderItem(getString(titleRes)))
    }

    private fun MutableList<Any>.addLabel(textRes: Int) {
        add(TextItem(getString(textRes)))
    }

    /**
     * Subscriptions and products both open details, through separate showDetails overloads on the
     * presenter.
     */
    override fun onSubscriptionClick(item: SubscriptionItem) {
        presenter?.showDetails(item)
    }

    override fun onUnsubscribeClick(item: SubscriptionItem) {
        presenter?.unsubscribe(item)
    }

    override fun onProductClick(item: ProductItem) {
        presenter?.showDetails(item)
    }

    override fun onPriceClick(item: ProductItem) {
        presenter?.startPaymentFlow(item)
    }
}
