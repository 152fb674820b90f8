/*
 * Describes a product feature by an optional name and an optional list of images.
 */
package com.talnemex.v3.dto

class ProductFeatureDto(
    val name: String?,
    val images: List<ImageDto>?
)
