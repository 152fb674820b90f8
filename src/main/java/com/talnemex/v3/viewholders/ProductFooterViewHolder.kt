/*
 * Shows a featured product footer's text in a list row: the TextView is looked up once when the
 * holder is built, and each bind copies the item's text into it.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.smartphone.R
import com.talnemex.v3.items.FeaturedProductFooterItem

class ProductFooterViewHolder(itemView: View) : TypedViewHolder<FeaturedProductFooterItem>(itemView) {
    private val textView = itemView.findViewById<TextView>(R.id.text)
    override fun bind(item: FeaturedProductFooterItem) {
        textView.text = item.text
    }
}
