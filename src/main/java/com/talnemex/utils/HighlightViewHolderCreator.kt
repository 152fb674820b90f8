/*
 * Builds highlight view holders, giving each a new HighlightClickListener that holds this creator,
 * so clicks reach the grid's router through parent.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.viewholders.HighlightItemViewHolder

class HighlightViewHolderCreator(val parent: VerticalGridCreator)
    : Function2<Unit, View, HighlightItemViewHolder> {
    override operator fun invoke(receiver: Unit, view: View): HighlightItemViewHolder {
        return HighlightItemViewHolder(view, HighlightClickListener(this))
    }
}
