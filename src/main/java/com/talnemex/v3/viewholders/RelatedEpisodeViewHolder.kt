/*
 * Renders an episode row with a preview, a name, a number label and a watch state derived from
 * watchedPercents. Unlike the other holders, it passes no click callback to the base class. Its
 * own listener instead unwraps the held item down to the episode before calling onItemClick.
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
import com.talnemex.v3.items.ItemWithSelection
import com.talnemex.v3.items.ShortEpisodeItem
import com.talnemex.widgets.BaseImageView

class RelatedEpisodeViewHolder(itemView: View, onItemClick: (ShortEpisodeItem) -> Unit)
    : TypedViewHolder<ItemWithSelection<EpisodeInSeriesItem>>(itemView) {

    private val previewView: BaseImageView = itemView.findViewById(R.id.preview)
    private val nameView: TextView = itemView.findViewById(R.id.name)
    private val numberView: TextView = itemView.findViewById(R.id.numberLabel)
    private val watchedOverlay: View = itemView.findViewById(R.id.watchedOverlay)
    private val watchProgress: DonutProgress = itemView.findViewById(R.id.watchProgress)
    private val watchCompleted: ImageView = itemView.findViewById(R.id.watchCompleted)

    init {
        // The held item is read only at click time; a null anywhere in the chain skips the
        // callback.
        itemView.setOnClickListener { item?.item?.episode?.let { onItemClick(it) } }
    }

    override fun bind(item: ItemWithSelection<EpisodeInSeriesItem>) {
        val related = item.item
        related.episode.apply {
            previewView.setImageEntity(preview)
            nameView.text = name
            numberView.text = numberLabel(numberView.context)
        }
        // One percentage drives three views. At 0 all are hidden; at 1 to 99 the ring and the
        // watched overlay show; at 100 the completed icon and the overlay show.
        watchProgress.progress = related.watchedPercents
        watchProgress.setVisible(related.watchedPercents in watchProgressVisibleInterval)
        watchCompleted.setVisible(related.watchedPercents == 100)
        watchedOverlay.setVisible(related.watchedPercents > 0)
    }

    companion object {
        /**
         * The range is inclusive and excludes 100, so the ring is never visible at the same time
         * as the completed icon.
         */
        private val watchProgressVisibleInterval = 1..99
    }
}
