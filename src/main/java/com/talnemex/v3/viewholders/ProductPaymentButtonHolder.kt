/*
 * Shows the trial condition text for a payment button, taken from the payment method's formatted
 * price; the click callback, which may be null, is handed to TypedViewHolder.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.smartphone.R
import com.talnemex.v3.items.payments.PaymentButtonItem

class ProductPaymentButtonHolder(itemView: View, onItemClick: ((PaymentButtonItem) -> Unit)?) :
    TypedViewHolder<PaymentButtonItem>(itemView, onItemClick) {
    private val trialMessage = itemView.findViewById<TextView>(R.id.trialMessage)

    override fun bind(item: PaymentButtonItem) {
        // Only the condition part of the formatted price is used here.
        val price = item.method.price.format(resources, untilNotPrefix = true)
        trialMessage.setTextOrHide(price.condition)
    }

}
