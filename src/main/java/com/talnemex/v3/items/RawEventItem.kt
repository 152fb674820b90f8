/*
 * Builds immutable event items from program event data, plus placeholders for spans with no data.
 * fromDto parses both times, orders them so start never follows end, interns strings and flags the
 * event when its span meets any blackout interval; createUnavailable makes a fixed-id, blacked-out
 * filler for one channel.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.utils.DateFormatHelper
import com.talnemex.utils.Interval
import com.talnemex.v3.dto.ProgramEventDto
import java.util.Date

data class RawEventItem(
    override val id: String,
    val name: String,
    val subtitle: String?,
    val startAt: Date,
    val endAt: Date,
    val preview: Image?,
    val description: String,
    val channelId: String,
    val programId: String,
    val ageRestrictionTag: String?,
    val isCatchupBlackout: Boolean,
    val competitionId: String?
) : WithId {
    companion object {
        /**
         * A null id, name, channelId or programId throws; reversed times are swapped, so start
         * 10:00 and end 09:00 yield startAt 09:00 and endAt 10:00.
         */
        fun fromDto(dto: ProgramEventDto, blackouts: List<Interval>): RawEventItem {
            val start = DateFormatHelper.parseDateString(dto.startAt)
            val end = DateFormatHelper.parseDateString(dto.endAt)
            return RawEventItem(
                id = dto.id!!.intern(),
                name = dto.name!!.intern(),
                subtitle = dto.subtitle?.intern(),
                startAt = minOf(start, end),
                endAt = maxOf(start, end),
                preview = Image.preview(dto.images),
                channelId = dto.channelId!!.intern(),
                ageRestrictionTag = dto.certificationRatings?.firstOrNull { it.mayBeInappropriate == true }?.tag?.intern(),
                description = dto.description?.intern() ?: "",
                programId = dto.programId!!.intern(),
                isCatchupBlackout = blackouts.any { it.intersects(Interval(minOf(start, end).time, maxOf(start, end).time)) },
                competitionId = dto.competitionId?.intern()
            )
        }

        fun createUnavailable(start: Date, end: Date, chId: String) =
            RawEventItem(
                id = "id_unavailable",
                name = "",
                subtitle = "",
                startAt = start,
                endAt = if (end > start) end else start,
                preview = null,
                channelId = chId,
                programId = "",
                description = "",
                ageRestrictionTag = null,
                isCatchupBlackout = true,
                competitionId = null
            )
    }
}
