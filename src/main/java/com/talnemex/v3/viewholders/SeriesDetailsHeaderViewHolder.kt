/*
 * Hands the series header's view work to one VodDetailsHeaderHolder built per item view, and
 * passes it the item's info on every bind.
 */
package com.talnemex.v3.viewholders

import android.view.View

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.v3.holders.VodDetailsHeaderHolder
import com.talnemex.v3.items.SeriesDetailsHeaderItem

class SeriesDetailsHeaderViewHolder(itemView: View) : TypedViewHolder<SeriesDetailsHeaderItem>(itemView) {

    private val holder = VodDetailsHeaderHolder(itemView)

    override fun bind(item: SeriesDetailsHeaderItem) {
        holder.update(item.info)
    }
}
