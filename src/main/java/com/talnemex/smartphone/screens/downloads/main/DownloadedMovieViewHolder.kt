/*
 * Renders one row for a finished movie download, with its info line holding size, quality and
 * status. bind reads the movie wrapped inside the downloaded item, applies the edit-mode delete
 * mark and tint, and then marks expired or failed-renewal movies through the error icon and the
 * info text colour. A long click reports the item's id through onLongClick.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.isVisible
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.DownloadQuality
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.DonutProgressNoText

class DownloadedMovieViewHolder(
    itemView: View,
    onLongClick: (String) -> Unit,
    onItemClick: (WithDeleteMark<DownloadsScreenView.DownloadedItem.Movie>) -> Unit,
) : TypedViewHolder<WithDeleteMark<DownloadsScreenView.DownloadedItem.Movie>>(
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
    private val error = itemView.findViewById<ImageView>(R.id.error)

    /**
     * The progress ring and the state icon are hidden once here, because a finished movie row
     * never shows them.
     */
    init {
        progress.isVisible = false
        icon.isVisible = false
        itemView.setOnLongClickListener {
            item?.id?.let(onLongClick)
            true
        }
    }

    override fun bind(item: WithDeleteMark<DownloadsScreenView.DownloadedItem.Movie>) {
        val movie = item.item.item
        EditModeHolderUtils.updateDeleteMarkState(item.markedToDelete, deleteMark)
        EditModeHolderUtils.updatePreviewColorFilter(item.markedToDelete, preview)
        preview.setImageEntity(movie.preview)
        title.text = movie.name
        subtitle.text = movie.genre
        error.isVisible = movie.info.isExpired
        // A movie with no recorded quality is labelled with the LOW quality's short title.
        val fileQuality = movie.quality ?: DownloadQuality.LOW
        val fileQualityStr = resources.getString(fileQuality.shortTitleRes)
        // An unknown size fills the size slot with an empty string, so the format string still
        // gets all three arguments.
        val sizeStr = movie.info.size?.format(resources) ?: ""
        // A missing remaining-days value is shown as 0 days left.
        val daysCount = movie.remainedDaysRoundUp ?: 0
        // A failed renewal replaces the days-left text with the content-unavailable message,
        // whatever the day count.
        val statusStr = if (movie.renewFailed) {
            resources.getString(R.string.content_unavailable)
        } else {
            resources.getString(R.string.days_left, daysCount)
        }
        info.text = resources.getString(
            R.string.downloaded_item_size_quality_and_status,
            sizeStr, fileQualityStr, statusStr
        )
        // The text turns to the error colour when the movie is expired or its renewal failed,
        // while the error icon above appears only for the expired case.
        info.setTextColor(
            ContextCompat.getColor(
                context,
                if (!movie.info.isExpired && !movie.renewFailed) R.color.primary_text_color
                else R.color.error_color
            )
        )
    }
}
