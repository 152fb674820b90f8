/*
 * Holds a product with its optional immediate price and products to unsubscribe.
 */
package com.talnemex.v3.items

class PaymentAcceptanceRequirement(
    val product: ProductItem,
    val immediatePaymentPrice: String?,
    val productsToUnsubscribe: List<String>?
)
