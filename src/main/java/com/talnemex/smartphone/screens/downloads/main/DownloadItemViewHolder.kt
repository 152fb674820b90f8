/*
 * Renders one row for a movie, episode or audio-show part that is still downloading, waiting,
 * paused, finished or failed. bind first applies the edit-mode delete mark and preview tint
 * through EditModeHolderUtils, then bindItem fills the row from the wrapped item. The download
 * state in item.info drives which progress ring, icon, status text and text colour are shown. A
 * long click reports the item's id through onLongClick.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.isVisible
import com.talnemex.offline.DownloadErrorType
import com.talnemex.offline.DownloadInfo
import com.talnemex.offline.DownloadSize
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.DonutProgressNoText

class DownloadItemViewHolder<T : DownloadItem>(
    itemView: View,
    onLongClick: (String) -> Unit,
    onItemClick: ((WithDeleteMark<T>) -> Unit)?,
) : TypedViewHolder<WithDeleteMark<T>>(itemView, onItemClick) {

    private val preview = itemView.findViewById<BaseImageView>(R.id.preview)
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val subtitle = itemView.findViewById<TextView>(R.id.subtitle)
    private val info = itemView.findViewById<TextView>(R.id.info)
    private val progress =
        itemView.findViewById<DonutProgressNoText>(R.id.downloadProgress)
    private val icon = itemView.findViewById<ImageView>(R.id.icon)
    private val deleteMark = itemView.findViewById<ImageView>(R.id.deleteMark)

    init {
        // The item is read when the long click happens, so the callback gets the id of whatever
        // was bound last, and nothing is sent while it is null; returning true consumes the long
        // click.
        itemView.setOnLongClickListener {
            item?.id?.let(onLongClick)
            true
        }
    }

    override fun bind(item: WithDeleteMark<T>) {
        EditModeHolderUtils.updateDeleteMarkState(item.markedToDelete, deleteMark)
        EditModeHolderUtils.updatePreviewColorFilter(item.markedToDelete, preview)
        bindItem(item.item)
    }

    private fun bindItem(item: DownloadItem) {
        preview.setImageEntity(item.preview)
        title.text = item.name
        subtitle.text = when (item) {
            is DownloadItem.Movie -> item.genre
            is DownloadItem.Episode -> item.seasonNumberWithEpisode(resources)
            is DownloadItem.AudioShowPart -> item.partNumber(resources)
        }
        // The ring shows only while a download is queued or running, and is hidden for paused,
        // finished and failed downloads.
        progress.isVisible = item.info.state == DownloadInfo.State.IN_PROGRESS ||
                item.info.state == DownloadInfo.State.WAITING
        progress.setProgress(item.info.percentsDownloaded)
        icon.setImageResource(
            when (item.info.state) {
                // A failed download shows the same pause icon as a paused one; only the status
                // text and its colour tell them apart.
                DownloadInfo.State.ERROR -> R.drawable.ic_icon_download_pause
                DownloadInfo.State.PAUSED -> R.drawable.ic_icon_download_pause
                DownloadInfo.State.WAITING -> R.drawable.ic_icon_downloading
                DownloadInfo.State.IN_PROGRESS -> R.drawable.ic_icon_downloading
                DownloadInfo.State.COMPLETED -> R.drawable.ic_icon_check_circle
            }
        )
        // For ERROR the text depends on errorType, and any type not listed here falls back to the
        // generic download_error string.
        val waitingText = when (item.info.state) {
            DownloadInfo.State.WAITING -> R.string.waiting_download
            DownloadInfo.State.PAUSED -> R.string.paused_download
            DownloadInfo.State.IN_PROGRESS -> R.string.progress_download
            DownloadInfo.State.COMPLETED -> R.string.completed
            DownloadInfo.State.ERROR -> when (item.info.errorType) {
                DownloadErrorType.CONTENT_UNAVAILABLE -> R.string.content_unavailable
                DownloadErrorType.MEDIA_UNMOUNTED -> R.string.media_unmounted
                DownloadErrorType.NOT_ENOUGH_SPACE -> R.string.not_enough_space
                else -> R.string.download_error

            }
        }.let(resources::getString)
        // When the total size is unknown this is null and the row shows only the status text. For
        // example, 500,000,000 bytes at 40 percent gives 500,000,000 / 100 * 40 = 200,000,000
        // bytes downloaded.
        val sizeText = item.info.size?.let { totalSize ->
            // Approximate downloaded size from the completed percentage
            val downloadedSize = (totalSize.bytes / 100 * item.info.percentsDownloaded)
                .let(DownloadSize.Companion::fromBytes)

            downloadedSize.format(resources).let {
                resources.getString(
                    R.string.downloaded_size_from_total,
                    it,
                    totalSize.format(resources)
                )
            }
        }
        // listOfNotNull drops a missing size, so the status is shown alone instead of next to an
        // empty slot.
        info.text = listOfNotNull(waitingText, sizeText).joinToString(" ")
        // Only the ERROR state turns the info text to the error colour; paused and waiting rows
        // keep the normal colour.
        info.setTextColor(
            ContextCompat.getColor(
                context,
                if (item.info.state == DownloadInfo.State.ERROR) R.color.error_color else R.color.primary_text_color,
            )
        )
    }

}
