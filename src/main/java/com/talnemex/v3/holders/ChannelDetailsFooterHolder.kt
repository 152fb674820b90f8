/*
 * Shows a channel description in a line-limited short view and a full view, with expand and
 * collapse buttons that switch between them. update sets both texts as linkified strings and
 * recomputes visibility, and each button flips expanded and recomputes too. Whether the text needs
 * expanding is measured from the short view's layout, so the check waits with post until that
 * layout exists.
 */
package com.talnemex.v3.holders

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.talnemex.kotlin.extensions.core.toLinkifiedSpannableString
import com.talnemex.kotlin.extensions.view.visible
import com.talnemex.smartphone.R
import com.talnemex.v3.items.ChannelDetailsInfoItem

class ChannelDetailsFooterHolder(itemView: View, val collapsible: Boolean = true) {
    /**
     * Starts collapsed. When the text is not expandable, this is forced to !collapsible, so a
     * non-collapsible footer always shows the full view.
     */
    private var expanded = false

    private val fullDescription = itemView.findViewById<TextView>(R.id.fullDescription)
    private val shortDescription = itemView.findViewById<TextView>(R.id.shortDescription)
    private val expand = itemView.findViewById<Button>(R.id.expand)
    private val collapse = itemView.findViewById<Button>(R.id.collapse)

    init {
        expand.setOnClickListener {
            expanded = true
            updateState()
        }
        fullDescription?.movementMethod = LinkMovementMethod.getInstance()
        shortDescription?.movementMethod = LinkMovementMethod.getInstance()
        collapse.setOnClickListener {
            expanded = false
            updateState()
        }
    }

    fun update(item: ChannelDetailsInfoItem) {
        fullDescription.text = item.description.toLinkifiedSpannableString()
        shortDescription.text = item.description.toLinkifiedSpannableString()
        updateState()
    }

    private fun updateState() {
        // The line count is only known once the text has been laid out
        if (shortDescription.layout == null) {
            shortDescription.post { updateStateInternal() }
        } else {
            updateStateInternal()
        }
    }

    private fun updateStateInternal() {
        // Expandable when the short text is cut off by the line limit or ellipsized
        val expandable = collapsible && (shortDescription.lineCount > TextViewCompat.getMaxLines(shortDescription)
                || shortDescription.text != shortDescription.layout?.text)
        if (!expandable) {
            expanded = !collapsible
        }
        fullDescription.visible = expanded
        // An empty description hides the short view, while the full view follows expanded alone.
        shortDescription.visible = !expanded && shortDescription.text.isNotEmpty()
        // At most one of the two buttons shows, and neither shows when the text fits.
        expand.visible = expandable && !expanded
        collapse.visible = expandable && expanded
    }
}
