/*
 * Supplies ProductInfo through an Rx Single that one of the constructors builds at creation. A
 * featured product item already in memory is wrapped as a ready value. A product id instead starts
 * a featured-product request whose result is mapped into ProductInfo, with an optional promo code
 * shaping the plans. get hands that Single to the caller.
 */
package com.talnemex.features.products

import com.talnemex.api.ApiSubscriptions
import com.talnemex.features.featuredProducts.FeaturedProductItem
import com.talnemex.v3.items.FeaturedProductBannerItem
import com.talnemex.v3.items.FeaturedProductDescriptionItem
import com.talnemex.v3.items.Price
import com.talnemex.v3.items.ProductPlans
import com.talnemex.v3.items.PromoCodeItem
import rx.Single

class GetProductInfoInteractor(private val loadProduct: Single<ProductInfo>) {

    /**
     * Compact items carry no banner, so their banner is left null, while Full items keep theirs.
     */
    constructor(item: FeaturedProductItem) : this(
        Single.just(
            when (item) {
                is FeaturedProductItem.Full -> ProductInfo(
                    productId = item.id,
                    description = item.description,
                    banner = item.banner,
                    plans = item.plans
                )
                is FeaturedProductItem.Compact -> ProductInfo(
                    productId = item.id,
                    description = item.description,
                    banner = null,
                    plans = item.plans
                )
            }
        )
    )

    /**
     * The promo's id, or null without a promo, goes into the request, and the promo also decides
     * how the plans are filtered below.
     */
    constructor(productId: String, promo: PromoCodeItem? = null) : this(
        ApiSubscriptions().getFeaturedProduct(productId, promo?.id)
            .map {
                ProductInfo(
                    productId = it.id,
                    description = FeaturedProductDescriptionItem.fromDto(it),
                    banner = FeaturedProductBannerItem.fromDto(it),
                    plans = if (promo == null)
                        ProductPlans.fromDto(it.plans)
                    else
                        // With a promo code, only plans that carry a promo price are kept
                        ProductPlans.fromDto(it.plans, promo).run {
                            copy(plans = plans.filter { plan -> plan.price is Price.Promo })
                        }
                )
            }
    )

    /**
     * Each call returns the same Single instance built at construction.
     */
    fun get() = loadProduct
}
