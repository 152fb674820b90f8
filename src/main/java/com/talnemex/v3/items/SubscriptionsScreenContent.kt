/*
 * Holds the subscriptions and products for the subscriptions screen.
 */
package com.talnemex.v3.items

data class SubscriptionsScreenContent(
        val subscriptions: List<SubscriptionItem>,
        val products: List<ProductItem>
)
