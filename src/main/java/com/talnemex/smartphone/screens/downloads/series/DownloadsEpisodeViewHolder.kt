/*
 * Binds one downloads episode to a list row: the preview image, name, number label, a status icon
 * chosen from the download state, and a ring progress shown only while a download is waiting or
 * running. The five views are looked up once, and bind sets each of them again for every item, so
 * a reused row keeps nothing from its previous item.
 */
package com.talnemex.smartphone.screens.downloads.series

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import com.bikomobile.donutprogress.DonutProgress
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.offline.DownloadInfo
import com.talnemex.smartphone.R
import com.talnemex.widgets.BaseImageView

class DownloadsEpisodeViewHolder(
    itemView: View,
    onItemClick: (DownloadsEpisode) -> Unit
) : TypedViewHolder<DownloadsEpisode>(itemView, onItemClick) {

    private val preview = itemView.findViewById<BaseImageView>(R.id.preview)
    private val icon = itemView.findViewById<ImageView>(R.id.icon)
    private val progress = itemView.findViewById<DonutProgress>(R.id.progress)
    private val name = itemView.findViewById<TextView>(R.id.name)
    private val number = itemView.findViewById<TextView>(R.id.number)


    override fun bind(item: DownloadsEpisode) {
        preview.setImageEntity(item.episode.preview)
        name.text = item.episode.name
        number.text = item.episode.numberLabel(number.context)
        val info = item.downloadInfo
        val state = info?.state
        val iconRes = when (state) {
            null -> R.drawable.ic_icon_download
            // State is null whenever info is null, so info is present here; a completed but
            // expired download shows the error icon.
            DownloadInfo.State.COMPLETED -> if (info!!.isExpired) R.drawable.ic_error_outline else R.drawable.ic_icon_check_circle
            DownloadInfo.State.IN_PROGRESS, DownloadInfo.State.WAITING -> R.drawable.ic_icon_downloading
            DownloadInfo.State.PAUSED, DownloadInfo.State.ERROR -> R.drawable.ic_icon_download_pause
        }
        icon.setImageResource(iconRes)
        // Only the error icon gets the error color; every other icon is tinted white.
        ImageViewCompat.setImageTintList(
            icon,
            ContextCompat.getColorStateList(
                context, if (iconRes == R.drawable.ic_error_outline) R.color.error_color else R.color.white
            )
        )

        val progressValue = if (info == null
            || info.state != DownloadInfo.State.WAITING && info.state != DownloadInfo.State.IN_PROGRESS
        ) {
            null
        } else {
            info.percentsDownloaded
        }
        progress.setVisible(progressValue != null)
        // A hidden ring is still reset to 0, so a reused row shows no old percentage.
        progress.setProgress(progressValue ?: 0)
    }
}
