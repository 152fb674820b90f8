/*
 * Builds MovieViewHolder instances for short movie posters; each gets its own
 * ShortMoviePosterClickListener, which goes back through this creator to the grid's router.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.items.ShortMoviePosterItem
import com.talnemex.v3.viewholders.MovieViewHolder

class MoviePosterViewHolderCreator(val parent: VerticalGridCreator)
    : Function2<Unit, View, MovieViewHolder<ShortMoviePosterItem>> {
    override operator fun invoke(receiver: Unit, view: View): MovieViewHolder<ShortMoviePosterItem> {
        return MovieViewHolder(view, ShortMoviePosterClickListener(this))
    }
}
