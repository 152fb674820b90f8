/*
 * Maps a featured product DTO to a compact list item, delegating the description, plans and icon
 * to their own builders.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.v3.dto.FeaturedProductDto
import java.io.Serializable

data class FeaturedProductCompactItem(
    override val id: String,
    val icon: Image?,
    val name: String?,
    val plans: ProductPlans,
    val description: FeaturedProductDescriptionItem
) : WithId, Serializable {
    companion object {
        /**
         * Unlike the banner's fromDto, this always returns an item, whatever isFeatured holds, and
         * the id is copied straight from the DTO.
         */
        fun fromDto(dto: FeaturedProductDto) = FeaturedProductCompactItem(
            id = dto.id,
            description = FeaturedProductDescriptionItem.fromDto(dto),
            plans = ProductPlans.fromDto(dto.plans),
            icon = Image.icon(dto.images),
            name = dto.name
        )
    }
}
