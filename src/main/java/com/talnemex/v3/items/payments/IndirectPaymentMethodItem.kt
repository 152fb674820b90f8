package com.talnemex.v3.items.payments

import com.talnemex.v3.items.PeriodItem

/**
 * Used to pay via a payment url
 */
abstract class IndirectPaymentMethodItem(
    formattedPrice: String?,
    type: String,
    trialDuration: PeriodItem?
) : PaymentMethodItem(
    false,
    false,
    formattedPrice,
    trialDuration,
    type
)
