/*
 * Describes one top match; the JSON key object is read into type, since object is a Kotlin
 * keyword.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class TopMatchDto(
    val id: String,
    val name: String,
    val images: List<ImageDto>?,
    @SerializedName("object") val type: String
)
