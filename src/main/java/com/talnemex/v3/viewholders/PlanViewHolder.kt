/*
 * Binds a subscription plan row with its name, a price button and an optional note beneath it;
 * tapping the button passes the bound plan to the callback.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.v3.items.PlanItem

class PlanViewHolder(itemView: View, onPriceClick: (PlanItem) -> Unit) : TypedViewHolder<PlanItem>(itemView) {
    private val name: TextView = itemView.findViewById(R.id.name)
    private val priceButton: Button = itemView.findViewById(R.id.priceButton)
    private val trialMessage: TextView = itemView.findViewById(R.id.trialMessage)

    init {
        priceButton.setOnClickListener {
            item?.let(onPriceClick)
        }
    }

    override fun bind(item: PlanItem) {
        name.text = item.name

        // A trial takes precedence over a promo phase: with a trial the note names the trial
        // length and the primary phase's minimum price, with a promo only the generic promo note
        // shows, otherwise the note is hidden.
        if (item.trialDuration != null) {
            priceButton.text = resources.getString(R.string.free_but)
            trialMessage.setVisible(true)
            trialMessage.text = resources.getString(R.string.free_but_note_message, item.trialDuration?.formatted, item.primaryPhase?.minFormattedPrice)
        } else if (item.promoPhase != null) {
            priceButton.text = resources.getString(R.string.promo_price_with_note, item.promoPhase?.minFormattedPrice)
            trialMessage.setVisible(true)
            trialMessage.text = resources.getString(R.string.promo_price_note_message)
        } else {
            priceButton.text = item.getFormattedPrice()
            trialMessage.setVisible(false)
        }

        val promoText = when {
            item.trialDuration != null -> resources.getString(R.string.free_but)
            else -> item.promoPhase?.let { resources.getString(R.string.promo_price_with_note, it.minFormattedPrice) }
        }

        // The button ends up with the free string for a trial, the promo price for a promo phase,
        // or the plan's formatted price.
        priceButton.text = promoText ?: item.getFormattedPrice()
    }
}
