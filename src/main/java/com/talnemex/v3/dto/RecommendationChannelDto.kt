/*
 * Describes a recommendation channel with a required type and an optional name and images.
 */
package com.talnemex.v3.dto

class RecommendationChannelDto(
    val id: String,
    val name: String?,
    val type: String,
    val images: List<ImageDto>?
)
