/*
 * Passes each bound movie header item's info and favorite flag to a VodDetailsHeaderHolder, which
 * owns the views and the bookmark callbacks.
 */
package com.talnemex.v3.viewholders

import android.view.View

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.v3.holders.VodDetailsHeaderHolder
import com.talnemex.v3.items.MovieDetailsHeaderItem

class MovieDetailsHeaderViewHolder(itemView: View,
                                   addToBookmarks: () -> Unit,
                                   removeFromBookmarks: () -> Unit
) : TypedViewHolder<MovieDetailsHeaderItem>(itemView) {
    /**
     * Created once per view holder, so the bookmark callbacks are wired only once.
     */
    private val holder = VodDetailsHeaderHolder(itemView, addToBookmarks, removeFromBookmarks)

    override fun bind(item: MovieDetailsHeaderItem) {
        holder.update(item.info, item.favorite)
    }
}
