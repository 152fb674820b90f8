/*
 * Payment option for a card already on file: it can pay immediately but requires a warning, and
 * unlike the other methods its id is the card's id rather than its title.
 */
package com.talnemex.v3.items.payments

import com.talnemex.app.TvApplication
import com.talnemex.data.subscriptions.PaymentMethodData
import com.talnemex.lib.R
import com.talnemex.v3.items.CardItem
import com.talnemex.v3.items.PeriodItem
import com.talnemex.v3.items.PhaseItem

/**
 * Used to pay with an existing card
 */
class ExistingCardPaymentMethodItem(
    override val id: String,
    val card: CardItem,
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
    override val title: String? = TvApplication.getInstance().getString(R.string.payment_existing_card, card.last4)

    companion object {
        // Returns null when CardItem.fromData finds no card; the price is filled only if the phase
        // prices differ by method, else it stays null.
        fun fromData(data: PaymentMethodData, phase: PhaseItem?, trialDuration: PeriodItem?): ExistingCardPaymentMethodItem? {
            val price = phase?.takeIf { it.hasDifferentPrices }?.getFormattedPriceByMethod(data.type)
            return CardItem.fromData(data)?.let { card ->
                ExistingCardPaymentMethodItem(card.id, card, price, PaymentMethodItem.TYPE_EXISTING_CARD, trialDuration)
            }
        }
    }
}
