/*
 * Builds the details model for one featured product from a DTO, from a DTO plus a promo code, or
 * from an already built full or compact item. Each factory fills id, description, plans and
 * banner. Only the promo factory sets promo. None of the four factories sets subscription,
 * pendingPlan, paymentError or content, so these keep their null or empty defaults until a caller
 * supplies them through copy.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.FeaturedProductDto

data class FeaturedProductDetailsItem(
        override val id: String,
        val plans: ProductPlans,
        val description: FeaturedProductDescriptionItem,
        val banner: FeaturedProductBannerItem?,
        val promo: PromoCodeItem? = null,
        val subscription: SubscriptionItem? = null,
        val pendingPlan: PendingPaymentPlan? = null,
        val paymentError: PaymentStatus.Error? = null,
        val content: List<ContentByProductSegment> = emptyList()
) : WithId {

    companion object {
        fun fromDto(dto: FeaturedProductDto) =
                FeaturedProductDetailsItem(
                        id = dto.id,
                        description = FeaturedProductDescriptionItem.fromDto(dto),
                        plans = ProductPlans.fromDto(dto.plans),
                        banner = FeaturedProductBannerItem.fromDto(dto)
                )

        fun fromDtoForPromo(dto: FeaturedProductDto, promo: PromoCodeItem) =
                FeaturedProductDetailsItem(
                        id = dto.id,
                        description = FeaturedProductDescriptionItem.fromDto(dto),
                        plans = ProductPlans.fromDtoWithPromo(dto.plans, promo).run {
                            // Inside run, plans is the list of the ProductPlans just built with
                            // the promo, so copy keeps only entries that have a promoPhase and
                            // drops every plan the promo does not apply to.
                            copy(plans = plans.filter { it.promoPhase != null })
                        },
                        banner = FeaturedProductBannerItem.fromDto(dto),
                        promo = promo
                )

        fun fromFullItem(item: FeaturedProductFullItem) =
                FeaturedProductDetailsItem(
                        id = item.id,
                        description = item.description,
                        plans = item.plans,
                        banner = item.banner
                )

        /**
         * A compact item carries no banner here, so the details item gets null.
         */
        fun fromCompactItem(item: FeaturedProductCompactItem) =
                FeaturedProductDetailsItem(
                        id = item.id,
                        description = item.description,
                        plans = item.plans,
                        banner = null
                )
    }
}
