/*
 * Compact audio show entry; its description comes from the JSON key "alt_description", not
 * "description".
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class ShortAudioshowDto(
    val id: String,
    val name: String,
    @SerializedName("alt_description")
    val description: String?,
    val images: List<ImageDto>,
    val markers: List<String>?
)
