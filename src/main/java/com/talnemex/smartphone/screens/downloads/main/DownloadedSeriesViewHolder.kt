/*
 * Binds one downloaded series, wrapped with a delete-mark flag, into a list row. It shows the
 * name, preview and downloaded-episode count, and tints the preview and toggles the delete mark
 * from markedToDelete. A long press reports the bound item's id through onLongClick, and taps go
 * to the base holder through onItemClick.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.DonutProgressNoText

class DownloadedSeriesViewHolder(
    itemView: View,
    onLongClick: (String) -> Unit,
    onItemClick: (WithDeleteMark<DownloadsScreenView.DownloadedItem.Series>) -> Unit
) : TypedViewHolder<WithDeleteMark<DownloadsScreenView.DownloadedItem.Series>>(itemView, onItemClick) {

    private val preview = itemView.findViewById<BaseImageView>(R.id.preview)
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val subtitle = itemView.findViewById<TextView>(R.id.subtitle)
    private val info = itemView.findViewById<TextView>(R.id.info)
    private val progress = itemView.findViewById<DonutProgressNoText>(R.id.downloadProgress)
    private val icon = itemView.findViewById<ImageView>(R.id.icon)
    private val deleteMark = itemView.findViewById<ImageView>(R.id.deleteMark)
    init {
        // The progress ring and subtitle are hidden once here because bind never touches them, so
        // they stay hidden for every series row.
        progress.setVisible(false)
        subtitle.setVisible(false)
        icon.setImageResource(R.drawable.right_bracket_arrow)
        itemView.setOnLongClickListener {
            // The holder's current item may be null before the first bind. In that case the press
            // is still consumed but onLongClick is not called.
            item?.id?.let {
                onLongClick(it)
            }
            // Returning true marks the long press as handled, so Android does not go on to fire a
            // normal click.
            true
        }

    }

    override fun bind(item: WithDeleteMark<DownloadsScreenView.DownloadedItem.Series>) {
        EditModeHolderUtils.updatePreviewColorFilter(item.markedToDelete, preview)
        EditModeHolderUtils.updateDeleteMarkState(item.markedToDelete, deleteMark)
        title.text = item.item.name
        preview.setImageEntity(item.item.preview)
        // The downloaded episode count fills the format argument of the string resource.
        info.text = resources.getString(R.string.downloaded_number_or_episodes, item.item.downloadedEpisodesCount)
    }
}
