package com.talnemex.features.featuredProducts

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.FeaturedProductDto
import com.talnemex.v3.items.FeaturedProductBannerItem
import com.talnemex.v3.items.FeaturedProductDescriptionItem
import com.talnemex.v3.items.Image
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.ProductPlans
import java.io.Serializable

/**
 * Items expose a string id through WithId so they can be compared by entity in diff lists, and are
 * Serializable so they can be kept across process state saving.
 */
sealed class FeaturedProductItem : WithId, Serializable {

    /**
     * Product type with all additional fields.
     *
     * @param id entity id as [String]
     * @param plans of this product [ProductPlans]
     * @param description of this product [FeaturedProductDescriptionItem]
     * @param banner [FeaturedProductBannerItem] of this product
     * @param paymentStatus at the current moment for this product
     */
    data class Full(
            override val id: String,
            val plans: ProductPlans,
            val description: FeaturedProductDescriptionItem,
            val banner: FeaturedProductBannerItem,
            val paymentStatus: PaymentStatus = PaymentStatus.Idle
    ) : FeaturedProductItem()

    /**
     * Compact product item type.
     * Has almost same props  as [Full] item
     *
     * @param id entity id as [String]
     * @param icon image of this product [Image]
     * @param name of this product
     * @param plans of this product [ProductPlans]
     * @param description of this product [FeaturedProductDescriptionItem]
     * @param paymentStatus at the current moment for this product
     */
    data class Compact(
            override val id: String,
            val icon: Image?,
            val name: String?,
            val plans: ProductPlans,
            val description: FeaturedProductDescriptionItem,
            val paymentStatus: PaymentStatus = PaymentStatus.Idle
    ) : FeaturedProductItem()

    companion object {
        /**
         * Converts [FeaturedProductDto] into an item; a [Full] one when the dto has a banner.
         *
         * @param dto [FeaturedProductDto] for processing
         * @return [FeaturedProductItem] of one of two types
         */
        fun fromDto(dto: FeaturedProductDto): FeaturedProductItem {
            // The banner decides the variant: only a dto for which
            // FeaturedProductBannerItem.fromDto returns non-null becomes Full, every other dto
            // becomes Compact.
            val banner = FeaturedProductBannerItem.fromDto(dto)
            return if (banner != null) {
                // Payment status is left at Idle here; the real status is applied later against
                // the user's subscriptions.
                Full(
                        id = dto.id,
                        plans = ProductPlans.fromDto(dto.plans),
                        description = FeaturedProductDescriptionItem.fromDto(dto),
                        banner = banner
                )
            } else {
                // Compact carries name and icon instead of a banner, so both may be null and must
                // be handled by whoever renders it.
                Compact(
                        id = dto.id,
                        plans = ProductPlans.fromDto(dto.plans),
                        description = FeaturedProductDescriptionItem.fromDto(dto),
                        name = dto.name,
                        icon = Image.icon(dto.images)
                )
            }
        }
    }
}
