/*
 * Holds a featured product whose banner is required. The caller supplies the banner in fromDto
 * rather than having it derived from the DTO. Plans and description are still built from the DTO.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.FeaturedProductDto
import java.io.Serializable

data class FeaturedProductFullItem(
        override val id: String,
        val plans: ProductPlans,
        val description: FeaturedProductDescriptionItem,
        val banner: FeaturedProductBannerItem
) : WithId, Serializable {

    companion object {
        fun fromDto(dto: FeaturedProductDto, banner: FeaturedProductBannerItem) = FeaturedProductFullItem(
                id = dto.id,
                description = FeaturedProductDescriptionItem.fromDto(dto),
                plans = ProductPlans.fromDto(dto.plans),
                banner = banner
        )
    }
}
