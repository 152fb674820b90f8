/*
 * Binds a featured product description to a row with a header whose links can be clicked and a
 * read-more button that calls the given callback.
 */
package com.talnemex.smartphone.screens.productDetails

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.smartphone.R
import com.talnemex.v3.items.FeaturedProductDescriptionItem

class ShortDescriptionViewHolder(itemView: View, onReadMoreClick: () -> Unit) : TypedViewHolder<FeaturedProductDescriptionItem>(itemView) {
    private val header: TextView = itemView.findViewById(R.id.header)

    init {
        header.movementMethod = LinkMovementMethod.getInstance()
        itemView.findViewById<Button>(R.id.readMore).setOnClickListener { onReadMoreClick() }
    }

    override fun bind(item: FeaturedProductDescriptionItem) {
        // The trimmed header wins even when it is blank, and the description is shown only when
        // header is null.
        header.text = item.header?.trim() ?: item.description
    }
}
