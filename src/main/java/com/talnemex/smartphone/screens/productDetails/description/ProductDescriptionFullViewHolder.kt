/*
 * Binds a FeaturedProductDescriptionItem to a row with a header and a description TextView, and
 * lets links in either text be tapped.
 */
package com.talnemex.smartphone.screens.productDetails.description

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.smartphone.R
import com.talnemex.v3.items.FeaturedProductDescriptionItem

class ProductDescriptionFullViewHolder(itemView: View) : TypedViewHolder<FeaturedProductDescriptionItem>(itemView) {

    private val header = itemView.findViewById<TextView>(R.id.header)
    private val description = itemView.findViewById<TextView>(R.id.description)

    init {
        // LinkMovementMethod makes link spans in the bound text respond to clicks.
        header.movementMethod = LinkMovementMethod.getInstance()
        description.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun bind(item: FeaturedProductDescriptionItem) {
        // Only the header is trimmed, and a null header stays null through `?.`.
        header.setTextOrHide(item.header?.trim())
        description.setTextOrHide(item.description)
    }
}
