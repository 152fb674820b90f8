/*
 * Builds a serializable banner model from a featured product DTO. It returns null when the product
 * is not flagged as featured.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.FeaturedProductDto
import java.io.Serializable

data class FeaturedProductBannerItem(
    val background: Image?,
    val features: List<ProductFeatureItem>,
    val title: String?,
    val subtitle: String?
) : Serializable {
    companion object {
        /**
         * The title falls back to the product name when pageTitle is null or blank. A null
         * features list maps to an empty list, so features is never null.
         */
        fun fromDto(dto: FeaturedProductDto): FeaturedProductBannerItem? = dto
            .takeIf { it.isFeatured }
            ?.let { product ->
                FeaturedProductBannerItem(
                    title = product.pageTitle?.takeIf { it.isNotBlank() }
                        ?: product.name,
                    subtitle = product.pageSubtitle,
                    background = Image.banner(product.images),
                    features = product.features.orEmpty().map { ProductFeatureItem.fromDto(it) }
                )
            }
    }
}
