/*
 * Creates FeaturedProductViewHolder instances whose callback hands the whole item to
 * showFeaturedProduct.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.viewholders.FeaturedProductViewHolder

class FeaturedProductViewHolderFactory(private val setup: VerticalGridCreator) : (Unit, View) -> FeaturedProductViewHolder {
    override fun invoke(unit: Unit, view: View): FeaturedProductViewHolder =
            FeaturedProductViewHolder(view) { item -> setup.router.showFeaturedProduct(item) }
}
