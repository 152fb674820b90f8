/*
 * Binds a news collection header, showing the collection name and a more button whose clicks hand
 * the bound collection to the supplied callback.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.v3.items.NewsHeader
import com.talnemex.v3.items.ShortCollectionItem

class NewsHeaderViewHolder(
        itemView: View,
        onMoreClick: (ShortCollectionItem) -> Unit
) : TypedViewHolder<NewsHeader>(itemView) {
    private val title: TextView = itemView.findViewById(R.id.title)
    private val more: Button = itemView.findViewById(R.id.more)

    init {
        more.setOnClickListener {
            // Reads the bound item at click time, so one listener serves every rebind; with no
            // item nothing is called.
            item?.collection?.let(onMoreClick)
        }
    }

    override fun bind(item: NewsHeader) {
        title.text = item.collection.name
        more.setVisible(item.hasMore)
    }
}
