/*
 * Builds VodViewHolder instances for short series posters; each gets its own
 * ShortSeriesPosterClickListener, which goes back through this creator to the grid's router.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.items.ShortSeriesPosterItem
import com.talnemex.v3.viewholders.VodViewHolder

class SeriesPosterViewHolderCreator(val parent: VerticalGridCreator)
    : Function2<Unit, View, VodViewHolder<ShortSeriesPosterItem>> {
    override operator fun invoke(receiver: Unit, view: View): VodViewHolder<ShortSeriesPosterItem> {
        return VodViewHolder(view, ShortSeriesPosterClickListener(this))
    }
}
