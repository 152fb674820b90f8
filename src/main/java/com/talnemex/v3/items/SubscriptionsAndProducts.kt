/*
 * Holds a subscription list and a product list together.
 */
package com.talnemex.v3.items

data class SubscriptionsAndProducts(
        val subscriptions: List<SubscriptionItem>,
        val products: List<ProductItem>
)
