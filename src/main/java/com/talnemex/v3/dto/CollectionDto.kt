/*
 * Names a collection; its JSON "object" key is read into type.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class CollectionDto(
    val id: String,
    val name: String,
    @SerializedName("object")
    val type: String
)
