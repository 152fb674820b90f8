/*
 * Binds a wrapped payment method into a row that shows the method title, a formatted price on a
 * button and a trial condition line.
 */
package com.talnemex.smartphone.screens.productDetails

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.smartphone.R

internal class PaymentMethodViewHolder(itemView: View, onItemClick: ((PaymentMethodItemWrapper) -> Unit)?) : TypedViewHolder<PaymentMethodItemWrapper>(itemView, onItemClick) {

    private val title = itemView.findViewById<TextView>(R.id.title)
    private val price = itemView.findViewById<Button>(R.id.price)
    private val trialMessage = itemView.findViewById<TextView>(R.id.trialMessage)

    override fun bind(item: PaymentMethodItemWrapper) {
        title.text = item.method.title

        // The formatter is asked for its condition text. Each formatted part goes through
        // setTextOrHide, so what appears depends on what format returns for that part.
        item.method.price.format(resources, withCondition = true).let {
            price.setTextOrHide(it.primaryText)
            trialMessage.setTextOrHide(it.condition)
        }
    }
}
