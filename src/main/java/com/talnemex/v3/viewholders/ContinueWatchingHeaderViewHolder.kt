/*
 * Binds a continue-watching section header by copying the item's text into its single title view,
 * with no clicks or other state.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.smartphone.R
import com.talnemex.v3.items.ContinueWatchingHeader

class ContinueWatchingHeaderViewHolder(itemView: View) : TypedViewHolder<ContinueWatchingHeader>(itemView) {
    private val title: TextView = itemView.findViewById(R.id.title)

    override fun bind(item: ContinueWatchingHeader) {
        title.text = item.text
    }
}
