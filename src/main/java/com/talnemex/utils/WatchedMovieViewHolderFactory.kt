/*
 * Creates WatchedMovieViewHolder instances whose callback opens movie details.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.viewholders.WatchedMovieViewHolder

class WatchedMovieViewHolderFactory(private val setup: VerticalGridCreator) : (Unit, View) -> WatchedMovieViewHolder {
    override fun invoke(unit: Unit, view: View): WatchedMovieViewHolder =
            WatchedMovieViewHolder(view) { item -> setup.router.showMovieDetails(item.item.id) }
}
