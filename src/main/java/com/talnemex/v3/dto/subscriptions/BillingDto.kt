/*
 * Billing terms: one headline price plus an optional list of prices per payment method.
 */
package com.talnemex.v3.dto.subscriptions

class BillingDto(
    val type: String,
    val price: MoneyDto,
    val prices: List<BillingPriceDto>?
)
