/*
 * Renders a search suggestion row: the title with the typed query tinted, and an icon and subtitle
 * chosen by the kind of suggestion. A top match gets its own logo, a summary subtitle and smaller
 * icon padding, while local and server suggestions get fixed drawables and the larger item
 * padding.
 */
package com.talnemex.v3.viewholders

import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.smartphone.R
import com.talnemex.v3.items.SearchSuggestionItem
import com.talnemex.widgets.BaseImageView

class SearchSuggestionViewHolder(itemView: View, onItemClick: (SearchSuggestionItem) -> Unit) :
    TypedViewHolder<SearchSuggestionItem>(itemView, onItemClick) {

    private val icon = itemView.findViewById<BaseImageView>(R.id.icon)
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val subtitle = itemView.findViewById<TextView>(R.id.subtitle)

    override fun bind(item: SearchSuggestionItem) {
        title.text = highlightText(item.title, item.highlighted)
        // Only TopMatch carries a summary and logo; any other info yields null here, and that null
        // drives the subtitle, padding and icon branches below.
        val topMatch = item.info as? SearchSuggestionItem.Info.TopMatch

        subtitle.setTextOrHide(topMatch?.summary)

        val paddingRes =
            if (topMatch != null) R.dimen.small_textview_padding else R.dimen.item_padding
        val padding = resources.getDimensionPixelOffset(paddingRes)
        icon.setPadding(padding, padding, padding, padding)
        if (topMatch != null)
            icon.setImageEntity(topMatch.logo)
        else (when (item.info) {
            SearchSuggestionItem.Info.Local -> R.drawable.ic_search_recent_history
            SearchSuggestionItem.Info.Server -> R.drawable.ic_search_server_suggestions
            else -> null
        })?.let {
            icon.setImageResource(it)
        }
    }

    private fun highlightText(text: String?, highlighted: String?): CharSequence? {
        // Null or blank input on either side returns the title unchanged, with no span.
        if (text.isNullOrBlank() || highlighted.isNullOrBlank()) {
            return text
        }

        // Matching is case-insensitive and finds only the first occurrence; for title "Champions
        // League" and query "league", startPos is 10 and the span covers 10 until 16.
        val startPos = text.toLowerCase().indexOf(highlighted.toLowerCase())
        if (startPos < 0) {
            return text
        }

        val foregroundColor = ContextCompat.getColor(itemView.context, R.color.primary_text_color)
        val spannable = SpannableStringBuilder(text)
        spannable.setSpan(ForegroundColorSpan(foregroundColor), startPos, startPos + highlighted.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }
}
