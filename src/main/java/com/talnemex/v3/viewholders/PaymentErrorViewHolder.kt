/*
 * Shows a payment error row whose label text is the string resource attached to the error's
 * reason.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.smartphone.R
import com.talnemex.v3.items.PaymentStatus

class PaymentErrorViewHolder(itemView: View) : TypedViewHolder<PaymentStatus.Error>(itemView) {
    private val errorLabel: TextView = itemView.findViewById(R.id.error)

    override fun bind(item: PaymentStatus.Error) {
        errorLabel.setText(item.reason.textRes)
    }
}
