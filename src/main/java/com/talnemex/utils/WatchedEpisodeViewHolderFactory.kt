/*
 * Creates WatchedEpisodeViewHolder instances whose callback calls showPlayer.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.viewholders.WatchedEpisodeViewHolder

class WatchedEpisodeViewHolderFactory(private val setup: VerticalGridCreator) : (Unit, View) -> WatchedEpisodeViewHolder {
    override fun invoke(unit: Unit, view: View): WatchedEpisodeViewHolder =
            WatchedEpisodeViewHolder(view) { item -> setup.router.showPlayer(item.item.identity) }
}
