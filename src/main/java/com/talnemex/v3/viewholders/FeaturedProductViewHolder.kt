/*
 * Binds a full featured product by delegating to FeaturedProductBannerHolder with the banner and
 * formatted plan price; onItemClick goes to TypedViewHolder.
 */
package com.talnemex.v3.viewholders

import android.view.View

import com.talnemex.difflist.TypedViewHolder
import com.talnemex.v3.holders.FeaturedProductBannerHolder
import com.talnemex.v3.items.FeaturedProductFullItem

class FeaturedProductViewHolder(
itemView: View,
onItemClick: (FeaturedProductFullItem) -> Unit
) : TypedViewHolder<FeaturedProductFullItem>(itemView, onItemClick) {
    /**
     * Built once over the same item view and reused on every bind.
     */
    private val bannerHolder = FeaturedProductBannerHolder(itemView)

    override fun bind(item: FeaturedProductFullItem) {
        bannerHolder.show(item.banner, item.plans.getFormattedPrice())
    }
}
