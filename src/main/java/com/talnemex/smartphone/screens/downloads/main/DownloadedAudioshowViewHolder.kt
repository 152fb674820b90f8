/*
 * Renders one row for a fully downloaded audio show, with its title, cover and the number of
 * downloaded parts. Parts of the row that never change are set once in init, and bind only updates
 * the delete mark, the title, the cover and the count.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.isVisible
import com.talnemex.smartphone.R
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.DonutProgressNoText

class DownloadedAudioshowViewHolder(
    itemView: View,
    onLongClick: (String) -> Unit,
    onItemClick: (WithDeleteMark<DownloadsScreenView.DownloadedItem.Audioshow>) -> Unit,
) : TypedViewHolder<WithDeleteMark<DownloadsScreenView.DownloadedItem.Audioshow>>(
    itemView,
    onItemClick
) {
    private val preview = itemView.findViewById<BaseImageView>(R.id.preview)
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val subtitle = itemView.findViewById<TextView>(R.id.subtitle)
    private val info = itemView.findViewById<TextView>(R.id.info)
    private val progress =
        itemView.findViewById<DonutProgressNoText>(R.id.downloadProgress)
    private val icon = itemView.findViewById<ImageView>(R.id.icon)
    private val deleteMark = itemView.findViewById<ImageView>(R.id.deleteMark)

    /**
     * The progress ring, the subtitle and the arrow icon never depend on the item, so they are set
     * once here rather than on every bind.
     */
    init {
        progress.isVisible = false
        subtitle.isVisible = false
        icon.setImageResource(R.drawable.right_bracket_arrow)
        itemView.setOnLongClickListener {
            item?.id?.let(onLongClick)
            true
        }
    }

    override fun bind(item: WithDeleteMark<DownloadsScreenView.DownloadedItem.Audioshow>) {
        EditModeHolderUtils.updateDeleteMarkState(item.markedToDelete, deleteMark)
        EditModeHolderUtils.updatePreviewColorFilter(item.markedToDelete, preview)
        title.text = item.item.name
        preview.setImageEntity(item.item.cover)
        // The row's info line shows the parts count from downloadedPartsCount instead of a size or
        // a status.
        info.text = resources.getString(
            R.string.downloaded_number_of_parts,
            item.item.downloadedPartsCount
        )
    }
}
