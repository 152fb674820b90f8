/*
 * Shows one downloaded audioshow part, together with its delete mark, as a list row. The
 * constructor looks up the row's views once. The init block hides the progress, subtitle and icon
 * views for good and wires a long click. bind then sets the delete-mark and preview state from the
 * wrapper's flag and fills the title and expiry error icon. It also builds one info line from
 * size, quality and remaining days, tinted by expiry and renewal state.
 */
package com.talnemex.smartphone.screens.downloads.audioshow

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.smartphone.features.downloads.DownloadQuality
import com.talnemex.smartphone.screens.downloads.main.EditModeHolderUtils
import com.talnemex.smartphone.screens.downloads.main.WithDeleteMark
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.DonutProgressNoText

class DownloadedAudioshowPartViewHolder(
    itemView: View,
    onItemClick: (WithDeleteMark<DownloadItem.AudioShowPart>) -> Unit,
    onLongClick: (downloadId: String) -> Unit
) : TypedViewHolder<WithDeleteMark<DownloadItem.AudioShowPart>>(itemView, onItemClick) {
    private val preview: BaseImageView = itemView.findViewById(R.id.preview)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val subtitle: TextView = itemView.findViewById(R.id.subtitle)
    private val info: TextView = itemView.findViewById(R.id.info)
    private val progress: DonutProgressNoText = itemView.findViewById(R.id.downloadProgress)
    private val icon: ImageView = itemView.findViewById(R.id.icon)
    private val deleteMark: ImageView = itemView.findViewById(R.id.deleteMark)
    private val error: ImageView = itemView.findViewById(R.id.error)

    init {
        progress.setVisible(false)
        subtitle.setVisible(false)
        icon.setVisible(false)

        // The item is read when the long click happens, so it is the one bound most recently. The
        // id is skipped if no item is bound. Returning true consumes the long press in every case.
        itemView.setOnLongClickListener {
            item?.id?.let(onLongClick)
            true
        }
    }

    override fun bind(item: WithDeleteMark<DownloadItem.AudioShowPart>) {
        val part = item.item

        EditModeHolderUtils.updateDeleteMarkState(item.markedToDelete, deleteMark)
        EditModeHolderUtils.updatePreviewColorFilter(item.markedToDelete, preview)

        preview.setImageEntity(part.preview)
        title.text = part.partNumber(resources)
        error.setVisible(part.info.isExpired)

        // A part with no recorded quality is labelled with LOW's short title.
        val quality = (part.quality ?: DownloadQuality.LOW).let {
            resources.getString(it.shortTitleRes)
        }
        // An unknown size gives an empty string, so the format still fills all three slots.
        val size = part.info.size?.format(resources) ?: ""
        val remainedDays = (part.remainedDaysRoundUp ?: 0)
        // A failed renewal shows the unavailable text instead of a day count. Otherwise a missing
        // count shows as 0 days left.
        val remainedDaysText = if (part.renewFailed) {
            resources.getString(R.string.content_unavailable)
        } else {
            resources.getString(R.string.days_left, remainedDays)
        }
        info.text = resources.getString(
            R.string.downloaded_item_size_quality_and_status,
            size,
            quality,
            remainedDaysText
        )
        // The colour is set on both branches. A rebound row therefore drops the error colour of
        // the item it showed before.
        info.setTextColor(
            ContextCompat.getColor(
                context,
                if (part.info.isExpired || part.renewFailed) R.color.error_color else R.color.primary_text_color
            )
        )
    }
}
