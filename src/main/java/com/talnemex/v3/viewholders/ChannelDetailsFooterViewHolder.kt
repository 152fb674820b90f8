/*
 * Shows a channel's HTML description as either a truncated short text or the full text, with
 * expand and collapse buttons to switch between them. bind and both buttons all end in
 * updateStateInternal, which reads the short view's laid-out lines to decide whether the buttons
 * are needed, so that check waits until the view has a layout.
 */
package com.talnemex.v3.viewholders

import android.support.v4.widget.TextViewCompat
import android.text.Html
import android.widget.Button
import android.widget.TextView
import android.view.View
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.v3.items.ChannelDetailsFooterItem

class ChannelDetailsFooterViewHolder(
    itemView: View,
    val collapsible: Boolean = true
) : TypedViewHolder<ChannelDetailsFooterItem>(itemView) {
    private val fullDescription: TextView = itemView.findViewById(R.id.fullDescription)
    private val shortDescription: TextView = itemView.findViewById(R.id.shortDescription)
    private val expand: Button = itemView.findViewById(R.id.expand)
    private val collapse: Button = itemView.findViewById(R.id.collapse)
    private var expanded: Boolean = false

    init {
        expand.setOnClickListener {
            expanded = true
            updateState()
        }
        collapse.setOnClickListener {
            expanded = false
            updateState()
        }
    }

    override fun bind(item: ChannelDetailsFooterItem) {
        item.item.apply {
            fullDescription.text = Html.fromHtml(description)
            shortDescription.text = Html.fromHtml(description)
            updateState()
        }
    }

    private fun updateState() {
        if (shortDescription.layout == null) {
            // Line counts are only known after layout, so the check is queued to run once the
            // short view has been laid out.
            shortDescription.post(::updateStateInternal)
        } else {
            updateStateInternal()
        }
    }

    private fun updateStateInternal() {
        // The short description is truncated when it exceeds its max lines or its layout text differs (ellipsized)
        val isCollapsible = collapsible && (shortDescription.lineCount > TextViewCompat.getMaxLines(shortDescription) || shortDescription.text != shortDescription.layout?.text)
        if (!isCollapsible) {
            // Fixes the state when the buttons stay hidden: with collapsible false the full text
            // always shows, while with collapsible true but a text that fits, the short text
            // shows.
            expanded = !collapsible
        }
        fullDescription.setVisible(expanded)
        shortDescription.setVisible(!expanded)
        expand.setVisible(isCollapsible && !expanded)
        collapse.setVisible(isCollapsible && expanded)
    }
}
