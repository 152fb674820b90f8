package com.talnemex.v3.adapters

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.smartphone.R
import com.talnemex.v3.items.CardItem

/**
 * A bound card of the account: its brand and last four digits, and a button that asks to delete it.
 */
class CardViewHolder(itemView: View, onDelete: (CardItem) -> Unit) : TypedViewHolder<CardItem>(itemView) {
    private val title = itemView.findViewById<TextView>(R.id.title)

    init {
        // The item is read at click time, so the listener set once follows rebinding; with no item
        // bound, nothing happens.
        itemView.findViewById<View>(R.id.delete).setOnClickListener { item?.let(onDelete) }
    }

    override fun bind(item: CardItem) {
        val card = resources.getString(R.string.payment_existing_card, item.last4)
        // A null brand shows the card text alone.
        title.text = item.brand?.let { "$it $card" } ?: card
    }
}
