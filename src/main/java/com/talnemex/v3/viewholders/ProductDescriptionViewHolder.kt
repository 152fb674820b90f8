/*
 * Shows a product description that can be collapsed and expanded. Both text views hold the same
 * description; the ellipsize listener on the collapsed view decides whether the text is
 * expandable, and the two buttons toggle between the views. Every change to either flag ends in
 * updateDescriptionExpand, which alone sets the visibility of both views and both buttons.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.utils.ModelUtils
import com.talnemex.v3.items.FeaturedProductDescriptionItem

class ProductDescriptionViewHolder(itemView: View) : TypedViewHolder<FeaturedProductDescriptionItem>(itemView) {
    private val header: TextView = itemView.findViewById(R.id.header)

    private val collapsedDescription: TextView = itemView.findViewById(R.id.collapsedDescription)
    private val expandedDescription: TextView = itemView.findViewById(R.id.expandedDescription)

    private val expandDetailsExpandButton: Button = itemView.findViewById(R.id.expandDetailsExpandButton)
    private val collapseDetailsExpandButton: Button = itemView.findViewById(R.id.collapseDetailsExpandButton)

    private var descriptionExpanded: Boolean = false
    private var descriptionExpandable: Boolean = false

    init {
        ModelUtils.setOnEllipsizeListener(collapsedDescription, ModelUtils.OnEllipsizedListener {
            // Posting defers the update to the view's message queue rather than running it inside
            // the callback that reports ellipsizing.
            itemView.post {
                onDescriptionEllipsized(it)
            }
        })
        expandDetailsExpandButton.setOnClickListener { toggleDetailsExpand() }
        collapseDetailsExpandButton.setOnClickListener { toggleDetailsExpand() }
    }

    override fun bind(item: FeaturedProductDescriptionItem) {
        header.setTextOrHide(item.header?.trim())
        collapsedDescription.text = item.description
        expandedDescription.text = item.description
    }

    private fun toggleDetailsExpand() {
        descriptionExpanded = !descriptionExpanded
        updateDescriptionExpand()
    }

    private fun onDescriptionEllipsized(isEllipsized: Boolean) {
        descriptionExpandable = isEllipsized
        // If the text no longer needs cutting, expanded mode is dropped so the short text shows in
        // the collapsed view without a collapse button.
        if (!isEllipsized && descriptionExpanded) {
            descriptionExpanded = false
        }
        updateDescriptionExpand()
    }

    private fun updateDescriptionExpand() {
        // Example: text present, expandable and not expanded shows the collapsed view and the
        // expand button; blank text hides all four views.
        val hasText = !expandedDescription.text.isNullOrBlank()
        collapsedDescription.setVisible(hasText && !descriptionExpanded)
        expandedDescription.setVisible(hasText && descriptionExpanded)
        expandDetailsExpandButton.setVisible(hasText && descriptionExpandable && !descriptionExpanded)
        collapseDetailsExpandButton.setVisible(hasText && descriptionExpandable && descriptionExpanded)
    }
}
