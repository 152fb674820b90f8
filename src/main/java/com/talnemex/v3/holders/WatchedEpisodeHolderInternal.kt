/*
 * Binds a watched-episode entry to a list row. View references are looked up once, in the
 * constructor. bind then copies the series name, episode label, three images and watch percentage
 * onto them, taking most values from the wrapped item.item.
 */
package com.talnemex.v3.holders

import android.view.View
import android.widget.TextView
import com.bikomobile.donutprogress.DonutProgress
import com.talnemex.smartphone.R
import com.talnemex.v3.items.WatchedItem
import com.talnemex.v3.viewholders.IViewHolderInternal
import com.talnemex.widgets.BaseImageView

class WatchedEpisodeHolderInternal(itemView: View) : IViewHolderInternal<WatchedItem.Episode> {
    private val seriesName = itemView.findViewById<TextView>(R.id.seriesName)
    private val preview = itemView.findViewById<BaseImageView>(R.id.preview)
    private val catalogLogo = itemView.findViewById<BaseImageView>(R.id.catalogLogo)
    private val studioLogo = itemView.findViewById<BaseImageView>(R.id.studioLogo)
    private val watchProgress = itemView.findViewById<DonutProgress>(R.id.watchProgress)
    private val episodeNumber = itemView.findViewById<TextView>(R.id.episodeNumber)

    override fun bind(item: WatchedItem.Episode) {
        seriesName.text = item.item.seriesName
        // numberLabel needs a Context, which is taken from the preview view.
        episodeNumber.text = item.item.numberLabel(preview.context)
        preview.setImageEntity(item.item.preview)
        catalogLogo.setImageEntity(item.item.catalogLogo)
        studioLogo.setImageEntity(item.item.studioLogo)
        // Progress comes from the wrapper, not from the inner episode.
        watchProgress.setProgress(item.progressPercents)
    }
}
