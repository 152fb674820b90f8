/*
 * Mobile operator billing: unlike the indirect methods it can pay immediately, but it requires a
 * warning first; the title comes from the operator string.
 */
package com.talnemex.v3.items.payments

import com.talnemex.app.TvApplication
import com.talnemex.lib.R
import com.talnemex.v3.items.PeriodItem

/**
 * Used to pay using Mobile operator support
 */
class OperatorPaymentMethodItem(
    formattedPrice: String?,
    type: String,
    trialDuration: PeriodItem?
) : PaymentMethodItem(
    true,
    true,
    formattedPrice,
    trialDuration,
    type
) {
    override val title: String? = TvApplication.getInstance().getString(R.string.payment_operator)
}
