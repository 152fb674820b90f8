/*
 * Turns a MatchDto or MatchDetailsDto into a display-ready match item with non-null strings for
 * stage, stadium, city and title. The three-argument fromDto finds the blackout intervals for the
 * match's channel, builds the program event from the short event DTO, then hands off to the
 * two-argument fromDto. Both mappers read the stage label the same way: the server title first,
 * then a localized string for a known stage uid, then an empty string. The banner prefers the
 * match's own images and falls back to the event's preview.
 */
package com.talnemex.v3.items

import com.talnemex.app.TvApplication
import com.talnemex.difflist.WithId
import com.talnemex.lib.R
import com.talnemex.utils.DateFormatHelper
import com.talnemex.utils.Interval
import com.talnemex.v3.dto.CompetitionStageUnitDto
import com.talnemex.v3.dto.MatchDetailsDto
import com.talnemex.v3.dto.MatchDto
import java.util.Date

data class MatchInfoItem(
    override val id: String,
    val startAt: Date,
    val firstCompetitor: MatchCompetitorItem?,
    val secondCompetitor: MatchCompetitorItem?,
    val stageLabel: String,
    val stageUnitId: String,
    val stadiumName: String,
    val cityName: String,
    val title: String,
    val event: ProgramEventInfoItem?,
    val banner: Image?
) : WithId {

    companion object {

        /**
         * Only these stage uids have a localized fallback; any other uid with no server title
         * yields an empty label.
         */
        private val stageIdToTitleRes = mapOf(
            "round_of_16" to R.string.round_of_16,
            "quarter_finals" to R.string.quarter_finals,
            "semi_finals" to R.string.semi_finals,
            "third_place_match" to R.string.third_place_match,
            "final" to R.string.label_final
        )

        fun fromDto(
            dto: MatchDto,
            catchupBlackoutIntervalsByChannelId: Map<String, List<Interval>>,
            now: Date
        ): MatchInfoItem {
            // A missing event, channel or channel id, or a channel with no entry, gives an empty
            // interval list.
            val forbiddenCatchupIntervals =
                catchupBlackoutIntervalsByChannelId[dto.event?.channel?.id] ?: emptyList()
            // The event stays null when the DTO has no short event, and then the banner can only
            // come from the match images.
            return fromDto(
                dto,
                dto.event?.let { shortEventDto ->
                    ProgramEventInfoItem.fromShortDto(shortEventDto, forbiddenCatchupIntervals, now)
                }
            )
        }

        /**
         * The caller supplies the event already built, so no blackout lookup happens here.
         */
        fun fromDto(
            dto: MatchDto,
            event: ProgramEventInfoItem?
        ) = MatchInfoItem(
            id = dto.id,
            startAt = DateFormatHelper.parseDateString(dto.startsAt),
            firstCompetitor = MatchCompetitorItem.fromDto(
                dto.competitors?.getOrNull(0),
                dto.results
            ),
            secondCompetitor = MatchCompetitorItem.fromDto(
                dto.competitors?.getOrNull(1),
                dto.results
            ),
            // Falls back to a localized title known for the stage uid
            stageLabel = dto.group.let { group ->
                group.title ?: stageIdToTitleRes[group.uid.orEmpty()]?.let {
                    // Reads the string through the application instance, so that instance must
                    // exist when mapping runs.
                    TvApplication.getInstance().getString(it)
                }.orEmpty()
            },
            stageUnitId = dto.group.id,
            stadiumName = dto.stadium?.title.orEmpty(),
            cityName = dto.stadium?.city.orEmpty(),
            title = dto.title.orEmpty(),
            event = event,
            banner = Image.banner(dto.images) ?: event?.preview
        )

        /**
         * Mirrors fromDto but takes the stage unit from dto.stage instead of dto.group.
         */
        fun fromDetailsDto(
            dto: MatchDetailsDto,
            event: ProgramEventInfoItem?
        ) = MatchInfoItem(
            id = dto.id,
            startAt = DateFormatHelper.parseDateString(dto.startsAt),
            firstCompetitor = MatchCompetitorItem.fromDto(
                dto.competitors?.getOrNull(0),
                dto.results
            ),
            secondCompetitor = MatchCompetitorItem.fromDto(
                dto.competitors?.getOrNull(1),
                dto.results
            ),
            stageLabel = getStageLabel(dto.stage),
            stageUnitId = dto.stage.id,
            stadiumName = dto.stadium?.title.orEmpty(),
            cityName = dto.stadium?.city.orEmpty(),
            title = dto.title.orEmpty(),
            event = event,
            banner = Image.banner(dto.images) ?: event?.preview
        )

        /**
         * For example, a null title with uid "final" yields the label_final text, and a null uid
         * becomes "", which matches no key and gives "".
         */
        private fun getStageLabel(stage: CompetitionStageUnitDto) =
            stage.title ?: stageIdToTitleRes[stage.uid.orEmpty()]?.let {
                TvApplication.getInstance().getString(it)
            }.orEmpty()
    }
}
