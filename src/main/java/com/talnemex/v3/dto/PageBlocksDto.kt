/*
 * A page id with its blocks and a competitionId read from competition_id; both blocks and
 * competitionId may be null.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class PageBlocksDto(
    val id: String,
    val blocks: List<BlockDto>?,
    @SerializedName("competition_id")
    val competitionId: String?
)
