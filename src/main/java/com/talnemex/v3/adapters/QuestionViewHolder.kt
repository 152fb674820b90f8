package com.talnemex.v3.adapters

import android.view.View
import android.widget.TextView

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.core.toSpannedHtml
import com.talnemex.smartphone.R
import com.talnemex.v3.items.QuestionItem

/**
 * A FAQ question row; a tap hands the question on to open its answer.
 */
class QuestionViewHolder(itemView: View, onItemClick: (QuestionItem) -> Unit) : TypedViewHolder<QuestionItem>(itemView, onItemClick) {
    private val question = itemView.findViewById<TextView>(R.id.question)

    override fun bind(item: QuestionItem) {
        // The question text is HTML and shows with its markup rendered, not as raw tags.
        question.text = item.questionHtml.toSpannedHtml()
    }
}
