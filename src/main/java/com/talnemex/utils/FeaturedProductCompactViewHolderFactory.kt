/*
 * Creates FeaturedProductCompactViewHolder instances whose callback passes the whole item to
 * showFeaturedProduct.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.viewholders.FeaturedProductCompactViewHolder

class FeaturedProductCompactViewHolderFactory(private val setup: VerticalGridCreator) : (Unit, View) -> FeaturedProductCompactViewHolder {
    /**
     * The Unit argument is unused, and every call builds a new holder for the given view.
     */
    override fun invoke(unit: Unit, view: View): FeaturedProductCompactViewHolder =
            FeaturedProductCompactViewHolder(view) { item -> setup.router.showFeaturedProduct(item) }
}
