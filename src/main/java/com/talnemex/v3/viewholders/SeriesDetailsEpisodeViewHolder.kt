/*
 * Binds one episode tile in a series details list from an EpisodeInSeriesItem. The nested episode
 * supplies the preview, name, number label and an optional marker badge. The wrapper's selected
 * flag and watchedPercents drive the overlays and the progress indicators. The click listener is
 * set once in init and passes on the episode of whatever item the base class holds when the click
 * happens.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bikomobile.donutprogress.DonutProgress
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.v3.items.EpisodeInSeriesItem
import com.talnemex.v3.items.ShortEpisodeItem
import com.talnemex.widgets.BaseImageView

class SeriesDetailsEpisodeViewHolder(
        itemView: View,
        onItemClick: (ShortEpisodeItem) -> Unit
) : TypedViewHolder<EpisodeInSeriesItem>(itemView) {
    companion object {
        /**
         * The ring is for partial progress only: 45 shows the ring, 0 shows nothing, and 100 shows
         * the completed icon instead.
         */
        private val watchProgressVisibleInterval = 1..99
    }

    private val selectedOverlay = itemView.findViewById<View>(R.id.selectedOverlay)
    private val selectedBorder = itemView.findViewById<View>(R.id.selectedBorder)
    private val previewView = itemView.findViewById<BaseImageView>(R.id.preview)
    private val nameView = itemView.findViewById<TextView>(R.id.name)
    private val numberView = itemView.findViewById<TextView>(R.id.number)
    private val markerView = itemView.findViewById<TextView>(R.id.marker)
    private val watchedOverlay = itemView.findViewById<View>(R.id.watchedOverlay)
    private val watchProgress = itemView.findViewById<DonutProgress>(R.id.watchProgress)
    private val watchCompleted = itemView.findViewById<ImageView>(R.id.watchCompleted)

    init {
        itemView.setOnClickListener {
            // Does nothing if no item is held yet.
            item?.episode?.let { onItemClick(it) }
        }
    }

    override fun bind(item: EpisodeInSeriesItem) {
        item.episode.apply {
            previewView.setImageEntity(preview)
            nameView.text = name
            numberView.text = numberLabel(itemView.context)
            markerView.setVisible(marker != null)
            markerView.text = marker?.nameRes?.let { resources.getString(it) }
            // Falls back to a transparent background so a recycled view does not keep an earlier
            // episode's marker colour.
            markerView.setBackgroundResource(marker?.backgroundRes ?: R.drawable.transparent)
        }
        selectedOverlay.setVisible(item.selected)
        selectedBorder.setVisible(item.selected)
        watchProgress.progress = item.watchedPercents
        watchProgress.setVisible(watchProgressVisibleInterval.contains(item.watchedPercents))
        watchCompleted.setVisible(item.watchedPercents == 100)
        // Any nonzero progress, including 100, adds the watched overlay.
        watchedOverlay.setVisible(item.watchedPercents > 0)
    }
}
