/*
 * A compact series record with id, name, studios and an optional catalog read from the
 * external_catalog key.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

data class SeriesInEpisodeDto(
    val id: String,
    val name: String,
    @SerializedName("external_catalog")
    val catalog: ItemWithImagesDto?,
    val studios: List<ItemWithImagesDto>
)
