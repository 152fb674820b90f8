package com.talnemex.v3.items

/**
 * Whole view model for products screen
 * @property product            product to show details for
 * @property plans              plans for provided product
 * @property subscription       subscription for provided product
 */
data class ProductDetailsContent(
        val product: ProductItem,
        val plans: List<PlanItem>,
        val subscription: SubscriptionItem? = null
)
