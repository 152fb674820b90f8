/*
 * Describes a subscription product as Gson reads it from JSON, with its plans, feature list,
 * markers and the texts for its subscription page. SerializedName maps each snake_case key to the
 * shorter Kotlin name.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName
import com.talnemex.v3.dto.subscriptions.PlanDto

class FeaturedProductDto(
        val id: String,
        val name: String,
        @SerializedName("description")
        val descriptionHtml: String?,
        val images: List<ImageDto>?,
        val plans: List<PlanDto>?,
        val markers: List<String>?,
        @SerializedName("subscription_page_title")
        val pageTitle: String?,
        @SerializedName("subscription_page_subtitle")
        val pageSubtitle: String?,
        @SerializedName("subscription_page_description_header")
        val pageDescriptionHeader: String?,
        @SerializedName("subscription_page_description")
        val pageDescription: String?,
        @SerializedName("subscription_page_footer")
        val pageFooter: String?,
        @SerializedName("product_features")
        val features: List<ProductFeatureDto>?
) {

    /**
     * True only when markers contain "featured" but not "featured_compact"; a null markers list
     * gives false, and ["featured", "featured_compact"] also gives false.
     */
    val isFeatured: Boolean
        get() = markers?.contains(Markers.FEATURED) == true && markers.contains(Markers.FEATURED_COMPACT) == false

    /**
     * Marker strings that isFeatured looks for in markers.
     */
    object Markers {
        const val FEATURED = "featured"
        const val FEATURED_COMPACT = "featured_compact"
    }
}
