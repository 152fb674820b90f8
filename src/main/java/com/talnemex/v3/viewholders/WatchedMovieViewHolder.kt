/*
 * Binds a watched movie to a row. It shows the movie name and poster where the episode holder
 * shows a series name, episode label and preview. The inner item feeds the text and images, and
 * the wrapper's progressPercents sets the donut.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView

import com.bikomobile.donutprogress.DonutProgress
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.smartphone.R
import com.talnemex.v3.items.WatchedItem
import com.talnemex.widgets.BaseImageView

class WatchedMovieViewHolder(itemView: View, onItemClick: (WatchedItem.Movie) -> Unit) : TypedViewHolder<WatchedItem.Movie>(itemView, onItemClick) {
    private val name: TextView = itemView.findViewById(R.id.name)
    private val preview: BaseImageView = itemView.findViewById(R.id.preview)
    private val catalogLogo: BaseImageView = itemView.findViewById(R.id.catalogLogo)
    private val studioLogo: BaseImageView = itemView.findViewById(R.id.studioLogo)
    private val watchProgress: DonutProgress = itemView.findViewById(R.id.watchProgress)


    override fun bind(item: WatchedItem.Movie) {
        name.text = item.item.name
        preview.setImageEntity(item.item.poster)
        catalogLogo.setImageEntity(item.item.catalogLogo)
        studioLogo.setImageEntity(item.item.studioLogo)
        // Progress is set on every bind, so a recycled row always replaces the previous movie's
        // value.
        watchProgress.setProgress(item.progressPercents)
    }
}
