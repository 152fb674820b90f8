/*
 * Bundles a product's id, description, optional banner and plans; being Serializable, it
 * serializes only if every property type can be serialized too.
 */
package com.talnemex.features.products

import com.talnemex.v3.items.FeaturedProductBannerItem
import com.talnemex.v3.items.FeaturedProductDescriptionItem
import com.talnemex.v3.items.ProductPlans
import java.io.Serializable

data class ProductInfo(
    val id: String,
    val description: FeaturedProductDescriptionItem,
    val banner: FeaturedProductBannerItem?,
    val plans: ProductPlans
) : Serializable
