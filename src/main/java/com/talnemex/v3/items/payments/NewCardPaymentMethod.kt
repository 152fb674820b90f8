/*
 * Indirect payment with a new card through a payment URL, with no immediate payment and no
 * warning; the title comes from the new-card string.
 */
package com.talnemex.v3.items.payments

import com.talnemex.app.TvApplication
import com.talnemex.lib.R
import com.talnemex.v3.items.PeriodItem

class NewCardPaymentMethod(
    formattedPrice: String?,
    type: String,
    trialDuration: PeriodItem?
) : IndirectPaymentMethodItem(formattedPrice, type, trialDuration) {
    override val title: String? = TvApplication.getInstance().getString(R.string.payment_new_card)
}
