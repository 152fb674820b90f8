/*
 * Renders one selectable payment plan as a card with its name, its sale-aware price and its
 * period. The selection flag drives the view's selected state, its elevation and the check-mark
 * image together, so a recycled card is fully restyled on each bind.
 */
package com.talnemex.smartphone.screens.productDetails

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.smartphone.R
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.SelectableItem

class PlanCardViewHolder<T : PaymentPlan>(itemView: View, onItemClick: (SelectableItem<T>) -> Unit) : TypedViewHolder<SelectableItem<T>>(itemView, onItemClick) {

    private val name = itemView.findViewById<TextView>(R.id.name)
    private val price = itemView.findViewById<TextView>(R.id.price)
    private val period = itemView.findViewById<TextView>(R.id.period)
    private val checkMark = itemView.findViewById<ImageView>(R.id.checkmark)
    /**
     * Read from resources once, on first access, and reused by every later selected bind.
     */
    private val selectedElevation: Float by lazy {
        resources.getDimension(R.dimen.small_textview_padding)
    }

    override fun bind(item: SelectableItem<T>) {
        name.text = item.item.name
        itemView.isSelected = item.selected

        item.item.price.format(resources, addSpanForSale = true).let {
            price.text = it.primaryText
            period.text = it.secondaryText
        }

        // Both branches set the elevation and the image, so a reused holder never keeps the
        // previous card's raised look or check mark.
        if (item.selected) {
            ViewCompat.setElevation(itemView, selectedElevation)
            checkMark.setImageResource(R.drawable.check_mark)
        } else {
            ViewCompat.setElevation(itemView, 0f)
            checkMark.setImageDrawable(null)
        }
    }
}
