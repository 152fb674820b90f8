/*
 * In-app store payment for a sku; it pays immediately without a warning, and createMethodItem
 * builds it only when the plan has a sku.
 */
package com.talnemex.v3.items.payments

import com.talnemex.app.TvApplication
import com.talnemex.lib.R
import com.talnemex.v3.items.PeriodItem

/**
 * Used to pay in android app
 */
class InAppPaymentMethod(
    formattedPrice: String?,
    type: String,
    val sku: String,
    trialDuration: PeriodItem?
) : PaymentMethodItem(
    true,
    false,
    formattedPrice,
    trialDuration,
    type
) {
    override val title: String? = TvApplication.getInstance().getString(R.string.payment_in_app)
}
