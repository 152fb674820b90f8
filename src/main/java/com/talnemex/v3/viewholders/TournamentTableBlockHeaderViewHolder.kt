/*
 * Shows a tournament table block header with an optional "more" button that passes the header's
 * stage to a callback.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.Button

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.v3.items.CompetitionStageItem
import com.talnemex.v3.items.TournamentTableBlockHeader

class TournamentTableBlockHeaderViewHolder(itemView: View, onMoreClick: (CompetitionStageItem.SingleTableStage) -> Unit) : TypedViewHolder<TournamentTableBlockHeader>(itemView) {

    private val more = itemView.findViewById<Button>(R.id.more)

    init {
        // Uses the header bound last. Nothing happens if no header is bound yet or its stage is
        // null.
        more.setOnClickListener { item?.stage?.let(onMoreClick) }
    }

    override fun bind(item: TournamentTableBlockHeader) {
        // Only the button's visibility depends on the item, so a header with hasMore false shows
        // no button.
        more.setVisible(item.hasMore)
    }
}
