/*
 * Gson-mapped match summary, the item that MatchOrHighlightDto.Match wraps.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

/**
 * Declared open so it can be subclassed; here the stage_unit key fills group rather than stage.
 */
open class MatchDto(
    val id: String,
    @SerializedName("starts_at")
    val startsAt: String,
    val stadium: StadiumDto?,
    val competitors: List<CompetitorDto>?,
    val results: List<MatchResultDto>?,
    @SerializedName("stage_unit")
    val group: CompetitionStageUnitDto,
    @SerializedName("program_event")
    val event: ShortEventDto?,
    val title: String?,
    val images: List<ImageDto>?
)
