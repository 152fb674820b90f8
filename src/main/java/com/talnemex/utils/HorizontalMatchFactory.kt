/*
 * Creates a MatchInCollectionViewHolder for a view; each holder gets its own HorizontalMatchClick
 * tied back to this factory.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.viewholders.MatchInCollectionViewHolder

internal class HorizontalMatchFactory(
    val parent: HorizontalCreator
) : (Unit, View) -> MatchInCollectionViewHolder {
    override fun invoke(receiver: Unit, view: View): MatchInCollectionViewHolder =
        MatchInCollectionViewHolder(view, HorizontalMatchClick(this))
}
