/*
 * Holds the inputs of one product purchase: the product, plan, promo, payment method and which
 * checks have been passed.
 */
package com.talnemex.v3.items

import com.talnemex.v3.items.payments.PaymentMethodItem

data class ProductPaymentParams(
    val product: ProductItem,
    val plan: PlanItem? = product.productPlans.bestPlan,
    val promo: PromoCodeItem? = null,
    val conflictsAccepted: Boolean = false,
    val warningShown: Boolean = false,
    val detailsShown: Boolean = false,
    val paymentMethod: PaymentMethodItem? = null,
    val pinValidated: Boolean = false
)
