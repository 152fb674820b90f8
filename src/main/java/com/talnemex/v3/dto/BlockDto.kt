/*
 * Describes one content block; Gson reads the JSON "object" key into type and the snake_case
 * competition ids into camelCase fields.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class BlockDto(
    val id: String,
    @SerializedName("object")
    val type: String,
    val collection: CollectionDto?,
    @SerializedName("competition_id")
    val competitionId: String?,
    @SerializedName("competition_stage_id")
    val stageId: String?,
    val metadata: BlockMetadataDto?
)
