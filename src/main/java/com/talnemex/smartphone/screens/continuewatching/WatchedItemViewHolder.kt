/*
 * Row holder that hands all binding to the given internal holder and passes the click callback to
 * its base class.
 */
package com.talnemex.smartphone.screens.continuewatching

import android.view.View

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.v3.viewholders.IViewHolderInternal

class WatchedItemViewHolder<T>(
    itemView: View,
    private val holder: IViewHolderInternal<T>,
    onItemClick: (T) -> Unit
) : TypedViewHolder<T>(itemView, onItemClick) {

    override fun bind(item: T) {
        holder.bind(item)
    }
}
