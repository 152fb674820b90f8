/*
 * Gson-mapped full match record: the stage_unit key fills stage and program_event fills a
 * ProgramEventDto, where MatchDto maps those keys to group and a ShortEventDto. startsAt stays a
 * raw string.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class MatchDetailsDto(
    val description: String?,
    val highlights: List<MatchHighlightDto>?,
    val id: String,
    @SerializedName("starts_at")
    val startsAt: String,
    val stadium: StadiumDto?,
    val competitors: List<CompetitorDto>?,
    val results: List<MatchResultDto>?,
    @SerializedName("stage_unit")
    val stage: CompetitionStageUnitDto,
    @SerializedName("program_event")
    val event: ProgramEventDto?,
    val title: String?,
    val images: List<ImageDto>?
)
