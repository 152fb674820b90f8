/*
 * Renders one show part row in a list and routes its clicks. bind copies the part's playing state
 * into isPlaying and fills the title, cover, marker, watch progress and download state views from
 * the part. The play/pause button reads isPlaying when clicked, so it chooses pause or play from
 * the last bound state. Both button listeners act on the part of the item held by the base class
 * and do nothing while that item is null. onPartClick is handed to the base class.
 */
package com.talnemex.smartphone.screens.audioshowDetails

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
import com.talnemex.v3.items.bind
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.DonutProgressNoText

class AudioshowPartViewHolder(
        itemView: View,
        onPartPlayClick: (AudioshowDetailsItem.Part) -> Unit,
        onPartPauseClick: (AudioshowDetailsItem.Part) -> Unit,
        onPartClick: (AudioshowDetailsItem.PartWithPlaybackState) -> Unit,
        onDownloadIconClick: (AudioshowDetailsItem.Part) -> Unit
) : TypedViewHolder<AudioshowDetailsItem.PartWithPlaybackState>(itemView, onPartClick) {
    private val title: TextView = itemView.findViewById(R.id.title)
    private val subtitle: TextView = itemView.findViewById(R.id.subtitle)

    private val cover: BaseImageView = itemView.findViewById(R.id.cover)

    private val duration: TextView = itemView.findViewById(R.id.duration)
    private val markerView: TextView = itemView.findViewById(R.id.marker)

    private val playPauseButton: ImageView = itemView.findViewById(R.id.playButton)
    private val downloadStateIcon: ImageView = itemView.findViewById(R.id.downloadStateIcon)
    private val downloadProgress: DonutProgress = itemView.findViewById(R.id.downloadProgress)
    private val watchProgress: DonutProgressNoText = itemView.findViewById(R.id.watchProgress)
    private val watchCompleted:ImageView = itemView.findViewById(R.id.watchCompleted)

    private val startDownloadIcon: ImageView = itemView.findViewById(R.id.startDownloadIcon)

    private var part: AudioshowDetailsItem.Part? = null
    /**
     * This is set in bind and read by the play/pause listener, and it stays false until the first
     * bind.
     */
    private var isPlaying: Boolean = false

    init {
        playPauseButton.setOnClickListener {
            item?.part?.let { part ->
                (if (isPlaying) onPartPauseClick else onPartPlayClick).invoke(part)
            }
        }

        startDownloadIcon.setOnClickListener {
            item?.part?.let {
                onDownloadIconClick.invoke(it)
            }
        }
    }

    override fun bind(partWithState: AudioshowDetailsItem.PartWithPlaybackState) {
        part = partWithState.part
        isPlaying = partWithState.isPlaying
        val playPauseIcon = if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play
        val part = partWithState.part

        val canDownload = part.downloadable
        // The start-download icon shows only for downloadable parts with no download record yet,
        // so an existing record in any state hides it.
        startDownloadIcon.setVisible(canDownload && part.downloadInfo == null)

        playPauseButton.setImageResource(playPauseIcon)
        title.text = part.showName

        // Without a part name the label falls back to a number, for example partNumber 3 fills the
        // part_number string with 3.
        subtitle.text = part.partName ?: resources.getString(R.string.part_number, part.partNumber)

        cover.setImageEntity(part.cover)
        duration.text = part.formatDurationShort()
        bind(part.marker, markerView)

        val downloadInfo = part.downloadInfo
        val state = downloadInfo?.state

        // Maps the download state to an icon, and a missing record gives null, which hides the
        // state icon below.
        val downloadStateIconRes = when (state) {
            DownloadInfo.State.WAITING, DownloadInfo.State.IN_PROGRESS -> R.drawable.ic_icon_downloading
            DownloadInfo.State.PAUSED, DownloadInfo.State.ERROR -> R.drawable.ic_icon_download_pause
            // State is COMPLETED only when downloadInfo was non-null above. An expired completed
            // download shows the error icon instead of the check.
            DownloadInfo.State.COMPLETED -> if (part.downloadInfo!!.isExpired()) R.drawable.ic_error_outline else R.drawable.ic_icon_check_circle
            null -> null
        }

        watchProgress.setProgress(part.watchedProgress)
        // A progress of 1..99 shows the ring and exactly 100 shows the completed mark. A progress
        // of 0, or one outside 0..100, shows neither.
        watchProgress.setVisible(part.watchedProgress in 1..99)
        watchCompleted.setVisible(part.watchedProgress == 100)

        downloadStateIcon.setVisible(downloadStateIconRes != null)
        if (downloadStateIconRes != null)
            downloadStateIcon.setImageResource(downloadStateIconRes)
        // The tint is set on every bind, so a reused row that showed the red error icon goes back
        // to the normal text colour.
        ImageViewCompat.setImageTintList(downloadStateIcon, ContextCompat.getColorStateList(
                context, if (downloadStateIconRes == R.drawable.ic_error_outline) R.color.error_color else R.color.primary_text_color))

        // The donut shows only while waiting or downloading, so paused or failed downloads keep
        // just the pause icon.
        downloadProgress.setVisible(state == DownloadInfo.State.IN_PROGRESS || state == DownloadInfo.State.WAITING)
        // Progress falls back to 0 when there is no download record, which clears any value left
        // from an earlier bind.
        downloadProgress.setProgress(downloadInfo?.percentsDownloaded ?: 0)
    }
}
