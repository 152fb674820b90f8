/*
 * Binds a watched-movie entry to a list row. Views are looked up once, in the constructor. bind
 * fills the name, the poster (shown in the preview slot), the catalog and studio logos, and the
 * watch percentage.
 */
package com.talnemex.v3.holders

import android.view.View
import android.widget.TextView
import com.bikomobile.donutprogress.DonutProgress
import com.talnemex.smartphone.R
import com.talnemex.v3.items.WatchedItem
import com.talnemex.v3.viewholders.IViewHolderInternal
import com.talnemex.widgets.BaseImageView

class WatchedMovieHolderInternal(itemView: View) : IViewHolderInternal<WatchedItem.Movie> {
    private val name = itemView.findViewById<TextView>(R.id.name)
    private val preview = itemView.findViewById<BaseImageView>(R.id.preview)
    private val catalogLogo = itemView.findViewById<BaseImageView>(R.id.catalogLogo)
    private val studioLogo = itemView.findViewById<BaseImageView>(R.id.studioLogo)
    private val watchProgress = itemView.findViewById<DonutProgress>(R.id.watchProgress)

    override fun bind(item: WatchedItem.Movie) {
        name.text = item.item.name
        preview.setImageEntity(item.item.poster)
        catalogLogo.setImageEntity(item.item.catalogLogo)
        studioLogo.setImageEntity(item.item.studioLogo)
        // Progress is read from the wrapper item, not from item.item.
        watchProgress.setProgress(item.progressPercents)
    }
}
