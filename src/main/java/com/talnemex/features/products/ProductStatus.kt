/*
 * Sealed states for a product: subscribed, purchase in progress for a plan, or available,
 * optionally with a payment error.
 */
package com.talnemex.features.products

import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.SubscriptionItem

sealed class ProductStatus {
    data class Subscribed(val subscription: SubscriptionItem) : ProductStatus()
    data class PurchaseInProgress(val planId: String) : ProductStatus()
    data class AvailableForSubscription(val error: PaymentStatus.Error?) : ProductStatus()
}
