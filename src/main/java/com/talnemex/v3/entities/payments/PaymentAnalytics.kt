/*
 * Reports analytics for each product's purchase cycle: the product is shown, the purchase is
 * started, and the purchase is completed. bind subscribes to the pending-product stream and the
 * completion stream. The two sets stop the same event from being sent twice for one product. A
 * completion clears both sets, so the next attempt is reported again from the start.
 */
package com.talnemex.v3.entities.payments

import com.talnemex.analytics.AnalyticsManager
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.v3.entities.payments.pendings.CompletedPending

object PaymentAnalytics {
    private val shownPurchases = HashSet<String>()
    private val pendingProducts = HashSet<String>()

    @JvmStatic
    fun bind() {
        PaymentPendingsManager.observePendingProducts()
            .map { it.data }
            .subscribeBy { products ->
                products.filter { !pendingProducts.contains(it.productId) }
                    .forEach { initiatePurchase(it.productId) }
            }

        PaymentPendingsManager.observePaymentCompleted()
            .map { it.data }
            .subscribeBy(onNext = { pendingPayment -> completePurchase(pendingPayment) })
    }

    @JvmStatic
    fun showPurchase(productId: String) {
        if (!shownPurchases.contains(productId)) {
            AnalyticsManager.showProduct(productId = productId)
            shownPurchases.add(productId)
        }
    }

    private fun initiatePurchase(productId: String) {
        // Sends a show event first if it is missing, so every initiate event comes after a show
        // event.
        if (!shownPurchases.contains(productId)) {
            showPurchase(productId)
        }
        if (!pendingProducts.contains(productId)) {
            AnalyticsManager.initiatePurchase(productId = productId)
            pendingProducts.add(productId)
        }
    }

    private fun completePurchase(pending: CompletedPending) {
        // Only a pending with a null withError counts as completed. Failed attempts still clear
        // both sets below, so a retry reports show and initiate again.
        if (pending.withError == null) {
            AnalyticsManager.completePurchase(productId = pending.productId)
        }
        pendingProducts.remove(pending.productId)
        shownPurchases.remove(pending.productId)
    }
}
