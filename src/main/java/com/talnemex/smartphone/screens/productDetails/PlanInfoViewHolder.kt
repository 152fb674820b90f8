/*
 * Shows a plan-conflict message for a ConflictsItem row, or passes null when there are no
 * conflicts.
 */
package com.talnemex.smartphone.screens.productDetails

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.smartphone.R

internal class PlanInfoViewHolder(itemView: View) : TypedViewHolder<ConflictsItem>(itemView) {

    private val conflictsTextview = itemView.findViewById<TextView>(R.id.conflicts)

    override fun bind(item: ConflictsItem) {
        val conflicts = item.conflicts
        // Null and empty lists both give null. Otherwise the names are joined with the default ",
        // " separator, so ["A", "B"] is inserted into the message as "A, B".
        val conflictsMessage = when {
            conflicts.isNullOrEmpty() -> null
            else -> resources.getString(R.string.plan_conflict_message, conflicts.joinToString())
        }
        conflictsTextview.setTextOrHide(conflictsMessage)
    }
}
