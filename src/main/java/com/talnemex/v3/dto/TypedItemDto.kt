/*
 * Pairs an id with its object kind; being a data class gives it value equality.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

data class TypedItemDto(
    val id: String,
    @SerializedName("object") val type: String
)
