/*
 * Binds a watched series episode to a row. The wrapper's inner item supplies the series name,
 * episode label, preview and logos. The wrapper itself supplies the watch progress shown on the
 * donut indicator.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView

import com.bikomobile.donutprogress.DonutProgress
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.smartphone.R
import com.talnemex.v3.items.WatchedItem
import com.talnemex.widgets.BaseImageView

class WatchedEpisodeViewHolder(itemView: View, onItemClick: (WatchedItem.Episode) -> Unit) : TypedViewHolder<WatchedItem.Episode>(itemView, onItemClick) {
    private val seriesName: TextView = itemView.findViewById(R.id.seriesName)
    private val preview: BaseImageView = itemView.findViewById(R.id.preview)
    private val catalogLogo: BaseImageView = itemView.findViewById(R.id.catalogLogo)
    private val studioLogo: BaseImageView = itemView.findViewById(R.id.studioLogo)
    private val watchProgress: DonutProgress = itemView.findViewById(R.id.watchProgress)
    private val episodeNumber: TextView = itemView.findViewById(R.id.episodeNumber)

    override fun bind(item: WatchedItem.Episode) {
        seriesName.text = item.item.seriesName
        // The label is built from a Context, so it uses the item view's context at bind time.
        episodeNumber.text = item.item.numberLabel(itemView.context)
        preview.setImageEntity(item.item.preview)
        catalogLogo.setImageEntity(item.item.catalogLogo)
        studioLogo.setImageEntity(item.item.studioLogo)
        // The progress comes from the wrapper, not the inner episode, and is passed to the donut
        // unchanged.
        watchProgress.setProgress(item.progressPercents)
    }
}
