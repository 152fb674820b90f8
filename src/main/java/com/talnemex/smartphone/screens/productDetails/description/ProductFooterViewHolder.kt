/*
 * Binds a footer item's text into a TextView; the LinkMovementMethod set once in init lets links
 * within that text respond to taps on every rebind.
 */
package com.talnemex.smartphone.screens.productDetails.description

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.smartphone.R
import com.talnemex.v3.items.FeaturedProductFooterItem

class ProductFooterViewHolder(itemView: View) : TypedViewHolder<FeaturedProductFooterItem>(itemView) {
    private val textView: TextView = itemView.findViewById(R.id.text)

    init {
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun bind(item: FeaturedProductFooterItem) {
        textView.text = item.text
    }
}
