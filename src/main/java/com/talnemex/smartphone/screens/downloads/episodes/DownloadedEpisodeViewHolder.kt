/*
 * Binds one downloaded episode row, wrapped with its delete-mark state, into a list item. The
 * constructor finds the child views, hides the ones bind never uses and sets a long-click handler.
 * Each bind then sets the preview dimming, delete mark, image, title, expiry icon and a single
 * info line combining size, quality and time remaining, coloured by status.
 */
package com.talnemex.smartphone.screens.downloads.episodes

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

class DownloadedEpisodeViewHolder(
    itemView: View,
    onItemClick: (WithDeleteMark<DownloadItem.Episode>) -> Unit,
    onLongClick: (episodeId: String) -> Unit
) : TypedViewHolder<WithDeleteMark<DownloadItem.Episode>>(itemView, onItemClick) {

    private val preview = itemView.findViewById<BaseImageView>(R.id.preview)
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val subtitle = itemView.findViewById<TextView>(R.id.subtitle)
    private val info = itemView.findViewById<TextView>(R.id.info)
    private val progress = itemView.findViewById<DonutProgressNoText>(R.id.downloadProgress)
    private val icon = itemView.findViewById<ImageView>(R.id.icon)
    private val deleteMark = itemView.findViewById<ImageView>(R.id.deleteMark)
    private val error = itemView.findViewById<ImageView>(R.id.error)

    /**
     * Progress, subtitle and icon are hidden once here because bind never changes them.
     */
    init {
        progress.setVisible(false)
        subtitle.setVisible(false)
        icon.setVisible(false)
        itemView.setOnLongClickListener {
            // Uses the last bound item, so a long press before any bind only consumes the event
            // without calling onLongClick.
            item?.id?.apply(onLongClick)
            true
        }
    }

    override fun bind(item: WithDeleteMark<DownloadItem.Episode>) {
        val episode = item.item
        EditModeHolderUtils.updatePreviewColorFilter(item.markedToDelete, preview)
        EditModeHolderUtils.updateDeleteMarkState(item.markedToDelete, deleteMark)
        preview.setImageEntity(episode.preview)
        title.text = episode.name
        error.setVisible(episode.info.isExpired)
        // An episode with no stored quality is labelled as LOW.
        val quality = episode.quality ?: DownloadQuality.LOW
        val qualityString = resources.getString(quality.shortTitleRes)
        val size = episode.info.size?.format(resources) ?: ""
        // A null day count shows as 0 days left.
        val remainedDays = episode.remainedDaysRoundUp ?: 0
        // A failed renewal replaces the days-left text entirely, even when days remain.
        val remainedTime = if (episode.renewFailed) {
            resources.getString(R.string.content_unavailable)
        } else {
            resources.getString(R.string.days_left, remainedDays)
        }
        info.text =
            resources.getString(R.string.downloaded_item_size_quality_and_status, size, qualityString, remainedTime)
        // Red text when either the item has expired or renewal failed; otherwise the normal text
        // colour.
        info.setTextColor(
            ContextCompat.getColor(
                context, if (episode.info.isExpired || episode.renewFailed) {
                    R.color.error_color
                } else {
                    R.color.primary_text_color
                }
            )
        )
    }
}
