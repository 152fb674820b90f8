/*
 * A competitor with its title and optional images.
 */
package com.talnemex.v3.dto

class CompetitorDto(
    val id: String,
    val title: String,
    val images: List<ImageDto>?
)
