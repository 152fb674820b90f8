/*
 * Binds a header item by putting its text into the one text view, which is looked up once when the
 * holder is built.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.smartphone.R
import com.talnemex.v3.items.HeaderItem

class HeaderItemViewHolder(itemView: View) : TypedViewHolder<HeaderItem>(itemView) {
    private val textView = itemView.findViewById<TextView>(R.id.text)

    override fun bind(item: HeaderItem) {
        textView.text = item.text
    }
}
