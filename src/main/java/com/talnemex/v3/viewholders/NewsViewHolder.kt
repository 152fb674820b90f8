/*
 * Fills a news row with a preview image, the HTML body rendered as styled text, and a date line;
 * row clicks go to the optional callback through the base holder.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.core.toSpannedHtml
import com.talnemex.smartphone.R
import com.talnemex.utils.UiDateHelper
import com.talnemex.v3.items.NewsItem
import com.talnemex.widgets.BaseImageView

class NewsViewHolder(itemView: View, onItemClick: ((NewsItem) -> Unit)?) : TypedViewHolder<NewsItem>(itemView, onItemClick) {
    private val textView: TextView = itemView.findViewById(R.id.text)
    private val dateView: TextView = itemView.findViewById(R.id.date)
    private val imageView: BaseImageView = itemView.findViewById(R.id.image)

    override fun bind(item: NewsItem) {
        imageView.setImageEntity(item.preview)
        textView.text = item.bodyHtml.toSpannedHtml()
        // Shows the full date with year when publishedAt is set, otherwise falls back to the item
        // title.
        dateView.text = item.publishedAt?.let(UiDateHelper::getFullDateWithYear) ?: item.title
    }
}
