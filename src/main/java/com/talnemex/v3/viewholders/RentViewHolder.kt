/*
 * Renders one rent payment plan row: its name, a formatted price shown on the pay button and an
 * optional condition note. Clicks on the row go to onItemClick through the base holder, while the
 * price button passes the bound plan to onPayButtonClick.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.smartphone.R
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.widgets.AppCompatProgressBar

class RentViewHolder(itemView: View, onItemClick: (PaymentPlan.RentPlan) -> Unit, onPayButtonClick: (PaymentPlan.RentPlan) -> Unit) : TypedViewHolder<PaymentPlan.RentPlan>(itemView, onItemClick) {
    private val nameView: TextView = itemView.findViewById(R.id.name)
    private val priceButton: Button = itemView.findViewById(R.id.priceButton)
    private val paymentError: TextView = itemView.findViewById(R.id.paymentError)
    private val progressIndicator: AppCompatProgressBar = itemView.findViewById(R.id.progressIndicator)
    private val freeNote: TextView = itemView.findViewById(R.id.freeNote)

    init {
        priceButton.setOnClickListener {
            // item is null until a plan is bound, so a button click before that does nothing.
            item?.let(onPayButtonClick)
        }
    }

    override fun bind(item: PaymentPlan.RentPlan) {
        // format may return null, and then the button text and the note both receive null.
        val price = item.price.format(resources, hideExpires = true)
        nameView.text = item.name
        priceButton.text = price?.primaryText
        // Every bind sets visibility again, so a reused holder always starts with the button shown
        // and the error and progress hidden, whatever it showed before.
        priceButton.visibility = View.VISIBLE
        paymentError.visibility = View.GONE

        freeNote.setTextOrHide(price?.condition)

        progressIndicator.visibility = View.GONE
    }
}
