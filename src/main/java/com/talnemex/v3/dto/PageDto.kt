/*
 * Gson-mapped page whose id, uid and slug are non-null; the JSON key object is read into type.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class PageDto(
    val id: String,
    val uid: String,
    val slug: String,
    val name: String?,
    @SerializedName("object")
    val type: String?,
    val images: List<ImageDto>?,
    val blocks: List<BlockDto>?
)
