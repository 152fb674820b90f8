/*
 * Creates a HighlightItemViewHolder for a view, wiring its clicks to a HorizontalHighlightClick
 * that holds this factory.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.viewholders.HighlightItemViewHolder

internal class HorizontalHighlightFactory(
    val parent: HorizontalCreator
) : (Unit, View) -> HighlightItemViewHolder {
    override fun invoke(receiver: Unit, view: View): HighlightItemViewHolder =
        HighlightItemViewHolder(view, HorizontalHighlightClick(this))
}
