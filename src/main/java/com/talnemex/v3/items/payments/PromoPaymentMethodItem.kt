/*
 * Makes a PaymentMethodItem with fixed leading flags whose title comes from a string resource.
 */
package com.talnemex.v3.items.payments

import com.talnemex.app.TvApplication
import com.talnemex.lib.R
import com.talnemex.v3.items.PeriodItem

class PromoPaymentMethodItem(formattedPrice: String?, type: String, trialDuration: PeriodItem?) :
    PaymentMethodItem(true, false, formattedPrice, trialDuration, type) {

    /**
     * This is read once per instance at construction, so TvApplication.getInstance() must already
     * be available by then.
     */
    override val title: String? = TvApplication.getInstance().getString(R.string.payment_promo)
}
