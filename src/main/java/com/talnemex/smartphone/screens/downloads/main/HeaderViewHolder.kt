/*
 * Binds a download-section header: the title names completed or in-progress downloads, and only in
 * edit mode is the row clickable, passing its item to onDeleteMarkClick.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.smartphone.R

class HeaderViewHolder(
    itemView: View,
    onDeleteMarkClick: (WithDeleteMark<Header>) -> Unit
) : TypedViewHolder<WithDeleteMark<Header>>(itemView) {
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val deleteMark = itemView.findViewById<ImageView>(R.id.deleteMark)

    /**
     * Reads the currently bound item when tapped, so one listener survives rebinding.
     */
    private val clickListener = View.OnClickListener { item?.let(onDeleteMarkClick) }

    override fun bind(item: WithDeleteMark<Header>) {
        // Outside edit mode the row drops its listener and clickability.
        itemView.setOnClickListener(if (item.markedToDelete != null) clickListener else null)
        itemView.isClickable = item.markedToDelete != null
        title.setText(if (item.item.completed) R.string.downloaded else R.string.progress_download)
        EditModeHolderUtils.updateDeleteMarkState(item.markedToDelete, deleteMark)
    }
}
