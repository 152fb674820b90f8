/*
 * One stage of a competition; JSON "object" fills type, and groups and standings may be null.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class CompetitionStageDto(
    val id: String,
    @SerializedName("object")
    val type: String,
    val title: String?,
    val groups: List<CompetitionGroupDto>?,
    val standings: List<CompetitionStandingDto>?
)
