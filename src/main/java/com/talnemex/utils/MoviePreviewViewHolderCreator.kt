/*
 * Builds MovieViewHolder instances for short movie previews; the poster creator uses the same
 * holder class, and only the item type and click listener differ.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.items.ShortMoviePreviewItem
import com.talnemex.v3.viewholders.MovieViewHolder

class MoviePreviewViewHolderCreator(val parent: VerticalGridCreator)
    : Function2<Unit, View, MovieViewHolder<ShortMoviePreviewItem>> {
    override operator fun invoke(receiver: Unit, view: View): MovieViewHolder<ShortMoviePreviewItem> {
        return MovieViewHolder(view, ShortMoviePreviewClickListener(this))
    }
}
