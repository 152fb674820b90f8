/*
 * Binds a TextItem's text to the holder's root view, which is used directly.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.v3.items.TextItem

class TextItemViewHolder(itemView: View) : TypedViewHolder<TextItem>(itemView) {
    /**
     * The root must be a TextView, or this cast throws ClassCastException when the holder is
     * built.
     */
    private val textView: TextView = itemView as TextView

    override fun bind(item: TextItem) {
        textView.text = item.text
    }
}
