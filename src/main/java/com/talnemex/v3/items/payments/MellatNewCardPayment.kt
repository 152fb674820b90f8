/*
 * Indirect new-card payment for the mellat_new_card type; it shares the new-card title, and so its
 * title-derived id, with NewCardPaymentMethod.
 */
package com.talnemex.v3.items.payments

import com.talnemex.app.TvApplication
import com.talnemex.lib.R
import com.talnemex.v3.items.PeriodItem

class MellatNewCardPayment(
    formattedPrice: String?,
    type: String,
    trialDuration: PeriodItem?
) : IndirectPaymentMethodItem(formattedPrice, type, trialDuration) {
    override val title: String? = TvApplication.getInstance().getString(R.string.payment_new_card)
}
