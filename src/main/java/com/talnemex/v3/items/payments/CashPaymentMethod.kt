/*
 * Cash payment option reached through an instructions page; as an indirect method it cannot pay
 * immediately and shows no warning.
 */
package com.talnemex.v3.items.payments

import com.talnemex.app.TvApplication
import com.talnemex.data.subscriptions.PaymentMethodData
import com.talnemex.lib.R
import com.talnemex.v3.items.PeriodItem
import com.talnemex.v3.items.PhaseItem

class CashPaymentMethod(val instructionsUrl: String, formattedPrice: String?, type: String, trialDuration: PeriodItem?) :
    IndirectPaymentMethodItem(formattedPrice, type, trialDuration) {
    override val title: String? = TvApplication.getInstance().getString(R.string.payment_cash)

    companion object {
        // Returns null when the data has no instructions URL; the type is always TYPE_CASH,
        // whatever data.type holds, and the price is set only when the phase prices differ by
        // method.
        fun fromData(data: PaymentMethodData, phase: PhaseItem?, trialDuration: PeriodItem?): CashPaymentMethod? {
            return data.instructionsUrl?.let { url ->
                val price = phase?.takeIf { it.hasDifferentPrices }?.getFormattedPriceByMethod(data.type)
                CashPaymentMethod(url, price, PaymentMethodItem.TYPE_CASH, trialDuration)
            }
        }
    }
}
