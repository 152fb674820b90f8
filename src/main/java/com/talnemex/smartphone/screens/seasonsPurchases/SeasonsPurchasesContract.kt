/*
 * Declares the contract for a screen that lists a title's seasons and the ways to buy each one.
 * The view exposes a router and renders a State, and the presenter receives the season whose
 * subscription, purchase or rent action was clicked.
 */
package com.talnemex.smartphone.screens.seasonsPurchases

import com.talnemex.difflist.WithId
import com.talnemex.features.purchases.PurchaseStatus
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.SimplePrice
import com.talnemex.v3.navigation.Router

object SeasonsPurchasesContract {

    interface View {
        val router: Router
        fun renderState(state: State)
    }

    interface Presenter {
        fun onSubscriptionClick(info: SeasonInfo)
        fun onPurchaseClick(info: SeasonInfo)
        fun onRentClick(info: SeasonInfo)
    }

    data class State(val title: String, val seasons: List<SeasonInfo>)

    /**
     * Implements WithId, so the view's DiffAdapter can list these items; each price, option, error
     * and status may be null independently.
     */
    data class SeasonInfo(
        override val id: String,
        val number: Int,
        val subscriptionOptions: SubscriptionOptions?,
        val rentPrice: SimplePrice?,
        val purchasePrice: SimplePrice?,
        val error: PaymentStatus.Error?,
        val hasPendingPayment: Boolean,
        val purchaseStatus: PurchaseStatus?
    ) : WithId

    /**
     * Pairs the subscription price with an optional single product.
     */
    data class SubscriptionOptions(
        val price: SimplePrice,
        val onlyProduct: ProductItem?
    )
}
