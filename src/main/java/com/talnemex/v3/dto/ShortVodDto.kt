/*
 * A brief item record in which genres, images and studios are non-null lists, while markers and
 * the external_catalog-sourced catalog may be null.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class ShortVodDto(
    val id: String,
    val name: String,
    val genres: List<ItemWithNameDto>,
    val images: List<ImageDto>,
    val markers: List<String>?,
    @SerializedName("external_catalog")
    val catalog: ItemWithImagesDto?,
    val studios: List<ItemWithImagesDto>
)
