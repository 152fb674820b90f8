/*
 * Builds VodViewHolder instances for short series previews; the poster creator uses the same
 * holder class, and only the item type and click listener differ.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.items.ShortSeriesPreviewItem
import com.talnemex.v3.viewholders.VodViewHolder

class SeriesPreviewViewHolderCreator(val parent: VerticalGridCreator)
    : Function2<Unit, View, VodViewHolder<ShortSeriesPreviewItem>> {
    override operator fun invoke(receiver: Unit, view: View): VodViewHolder<ShortSeriesPreviewItem> {
        return VodViewHolder(view, ShortSeriesPreviewClickListener(this))
    }
}
