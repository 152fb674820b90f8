/*
 * Binds a match description item by putting its description into a single text view, found once
 * when the holder is built.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.smartphone.R
import com.talnemex.v3.items.MatchDescriptionItem

class MatchDescriptionViewHolder(itemView: View) : TypedViewHolder<MatchDescriptionItem>(itemView) {
    private val description = itemView.findViewById<TextView>(R.id.description)

    override fun bind(item: MatchDescriptionItem) {
        description.text = item.description
    }
}
