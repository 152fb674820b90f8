/*
 * Binds a compact featured product: its icon, name, and a price text produced by the plans'
 * getFormattedPrice. Clicks on the row are handled by the onItemClick callback passed to
 * TypedViewHolder.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.smartphone.R
import com.talnemex.v3.items.FeaturedProductCompactItem
import com.talnemex.widgets.BaseImageView

class FeaturedProductCompactViewHolder(
    itemView: View,
    onItemClick: (FeaturedProductCompactItem) -> Unit
) : TypedViewHolder<FeaturedProductCompactItem>(itemView, onItemClick) {
    private val icon = itemView.findViewById<BaseImageView>(R.id.icon)
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val price = itemView.findViewById<TextView>(R.id.price)

    override fun bind(item: FeaturedProductCompactItem) {
        icon.setImageEntity(item.icon)
        title.text = item.name
        price.text = item.plans.getFormattedPrice()
    }
}
