/*
 * Records watch progress for one typed resource: the percent watched, when it was last updated,
 * and the start and completion flags.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

data class WatchProgressDto(
    val id: String,
    @SerializedName("percents_watched") val percents: Int,
    val resource: TypedItemDto,
    @SerializedName("updated_at") val updatedAt: String,
    val started: Boolean,
    val completed: Boolean
)
