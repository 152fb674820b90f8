/*
 * Gson-mapped highlight entry; matchId is read from the JSON key match_id.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class MatchHighlightDto(
    val id: String,
    val title: String,
    @SerializedName("match_id")
    val matchId: String,
    val images: List<ImageDto>?
)
