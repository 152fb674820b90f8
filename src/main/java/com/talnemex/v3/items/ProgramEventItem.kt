/*
 * Builds a displayable program event by combining a raw event with its channel's name, logo and
 * catchup period, and keeps the shared event fields in a nested info item. Every factory ends in
 * the last fromRaw: fromDto first turns the DTO and blackout intervals into a raw event, and the
 * channel overload unpacks a ShortChannelItem. The top-level fields are read from info at
 * construction, so a copy with a new info refreshes them.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.utils.Interval
import com.talnemex.v3.dto.ProgramEventDto
import com.talnemex.v3.utils.ContentSharingHelper
import java.util.Date

data class ProgramEventItem(
    val subtitle: String,
    val description: String,
    val programId: String,
    val ageRestrictionTag: String?,
    val share: String,
    val competitionId: String?,
    val info: ProgramEventInfoItem

) : WithId, WithContentIdentity {
    /**
     * Because these mirrors are declared in the body, equals, hashCode and copy ignore them, and
     * only info decides those.
     */
    override val id = info.id
    override val identity = info.identity
    val name = info.name
    val startAt = info.startAt
    val endAt = info.endAt
    val preview = info.preview
    val channelId = info.channelId
    val channelName = info.channelName
    val channelLogo = info.channelLogo
    val type = info.type
    val isFuture = info.isFuture

    /**
     * Without hasReminder, the current reminder flag is kept and only the type is recomputed for
     * the given time.
     */
    fun copyWithValidType(now: Date, hasReminder: Boolean = info.hasReminder) =
        copy(info = info.copyWithValidType(now, hasReminder))

    companion object {
        fun fromDto(
            dto: ProgramEventDto,
            blackouts: List<Interval>,
            catchupPeriod: PeriodItem?,
            channelName: String,
            channelLogo: Image? = null,
            now: Date
        ): ProgramEventItem = RawEventItem.fromDto(dto, blackouts).let { fromRaw(it, catchupPeriod, channelName, channelLogo, now) }

        fun fromRaw(
            raw: RawEventItem,
            channel: ShortChannelItem,
            now: Date
        ) = fromRaw(raw, channel.catchupPeriod, channel.name, channel.icon, now)

        // A missing subtitle becomes an empty string, and the share text is built from the raw id
        // and name.
        fun fromRaw(
            raw: RawEventItem,
            catchupPeriod: PeriodItem?,
            channelName: String,
            channelLogo: Image? = null,
            now: Date
        ) = ProgramEventItem(
            info = ProgramEventInfoItem.fromRaw(raw, catchupPeriod, channelName, channelLogo, now),
            subtitle = raw.subtitle ?: "",
            ageRestrictionTag = raw.ageRestrictionTag,
            description = raw.description,
            share = ContentSharingHelper.channelMessage(raw.id, raw.name),
            programId = raw.programId,
            competitionId = raw.competitionId
        )
    }
}
