/*
 * Bundles a plan, a product, the payment method list, conflict names and a status into one
 * data-class value with generated equals and copy.
 */
package com.talnemex.v3.items.payments

import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.PlanItem
import com.talnemex.v3.items.ProductItem

data class PaymentMethodsContent(
    val plan: PlanItem,
    val product: ProductItem,
    val paymentMethods: List<PaymentMethodItem>,
    val conflictNames: List<String>,
    val status: PaymentStatus
)
