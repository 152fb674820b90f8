/*
 * Payment handed off to an external payment URL; it cannot pay immediately, shows no warning, and
 * takes its title from the external-payment string.
 */
package com.talnemex.v3.items.payments

import com.talnemex.app.TvApplication
import com.talnemex.lib.R
import com.talnemex.v3.items.PeriodItem

class ExternalPaymentMethod(
    formattedPrice: String?,
    type: String,
    trialDuration: PeriodItem?
) : IndirectPaymentMethodItem(formattedPrice, type, trialDuration) {
    override val title: String? = TvApplication.getInstance().getString(R.string.payment_external)
}
