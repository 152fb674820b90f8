/*
 * Creates NewsHeaderViewHolder instances whose callback sends the whole item to
 * showCollectionDetails, not showNews.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.viewholders.NewsHeaderViewHolder

class NewsHeaderViewHolderFactory(private val setup: VerticalGridCreator) : (Unit, View) -> NewsHeaderViewHolder {
    /**
     * The Unit input is ignored.
     */
    override fun invoke(unit: Unit, view: View): NewsHeaderViewHolder =
            NewsHeaderViewHolder(view) { item -> setup.router.showCollectionDetails(item) }
}
