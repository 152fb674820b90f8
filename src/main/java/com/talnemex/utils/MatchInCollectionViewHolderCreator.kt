/*
 * Builds match view holders for a collection, each with a new MatchInfoClickListener that routes
 * clicks through this creator's parent grid router.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.viewholders.MatchInCollectionViewHolder

class MatchInCollectionViewHolderCreator(val parent: VerticalGridCreator)
    : Function2<Unit, View, MatchInCollectionViewHolder> {
    override operator fun invoke(receiver: Unit, view: View): MatchInCollectionViewHolder {
        return MatchInCollectionViewHolder(view, MatchInfoClickListener(this))
    }
}
