/*
 * Builds a program-event list item from either a short event DTO or a raw event, and classifies it
 * as future, current, catchup or past relative to a supplied now. Both factories resolve the
 * times, catchup period and blackout flag, then pass them to the private classifier getTypeByTime.
 * The type is fixed when the item is built, so callers must call copyWithValidType to reclassify
 * once time moves on.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId
import com.talnemex.utils.DateFormatHelper
import com.talnemex.utils.Interval
import com.talnemex.v3.dto.ShortEventDto
import java.util.Date
import java.util.concurrent.TimeUnit

data class ProgramEventInfoItem(
    override val id: String,
    val name: String,
    val startAt: Date,
    val endAt: Date,
    val preview: Image?,
    val channelId: String,
    val channelName: String,
    val channelLogo: Image?,
    val catchupPeriod: PeriodItem?,
    val type: EventType,
    val inCatchupBlackout: Boolean
) : WithId, WithContentIdentity {
    override val identity = ContentIdentity(id, ContentIdentity.Type.EVENT)

    /**
     * These initializers run in the constructor, so a copy with a new type recomputes them.
     */
    val isFuture = type == EventType.FUTURE_WITH_REMINDER || type == EventType.FUTURE
    val hasReminder = type == EventType.FUTURE_WITH_REMINDER

    /**
     * Null unless the type is CATCHUP and a period exists; a 20:00 start with a seven-day period
     * yields 20:00 seven days later.
     */
    val availableUntil get() = catchupPeriod?.takeIf { type == EventType.CATCHUP }
        ?.let { Date(startAt.time + it.toTimeInterval(TimeUnit.MILLISECONDS)) }

    /**
     * The reminder flag defaults to the current one; it only changes the result while the event is
     * still in the future.
     */
    fun copyWithValidType(now: Date, hasReminder: Boolean = this.hasReminder) = copy(
        type = getTypeByTime(startAt, endAt, catchupPeriod, now, inCatchupBlackout = inCatchupBlackout, hasReminder = hasReminder)
    )

    companion object {
        fun fromShortDto(dto: ShortEventDto, blackouts: List<Interval>, now: Date): ProgramEventInfoItem {
            val startAt = DateFormatHelper.parseDateString(dto.startAt)
            val endAt = DateFormatHelper.parseDateString(dto.endAt)
            // Any blackout overlapping this start-to-end span marks the event as blacked out.
            val interval = Interval(startAt.time, endAt.time)
            // A channel without available catchup yields no period, so an ended event becomes
            // PAST.
            val catchupPeriod = dto.channel?.catchupAvailability
                ?.takeIf { it.available }
                ?.period
                ?.let { PeriodItem.fromDto(it) }
            val inCatchupBlackout = blackouts.any { it.intersects(interval) }
            return ProgramEventInfoItem(
                id = dto.id,
                name = dto.name,
                startAt = startAt,
                endAt = endAt,
                preview = Image.preview(dto.images),
                channelId = dto.channel.id,
                channelName = dto.channel.name,
                channelLogo = Image.logo(dto.channel.images),
                catchupPeriod = catchupPeriod,
                type = getTypeByTime(startAt, endAt, catchupPeriod, now, inCatchupBlackout = inCatchupBlackout),
                inCatchupBlackout = inCatchupBlackout
            )
        }

        // The reminder flag is not passed here, so a future event built this way is plain FUTURE.
        fun fromRaw(
            raw: RawEventItem,
            catchupPeriod: PeriodItem?,
            channelName: String,
            channelLogo: Image?,
            now: Date
        ) = ProgramEventInfoItem(
            id = raw.id,
            name = raw.name,
            startAt = raw.startAt,
            endAt = raw.endAt,
            preview = raw.preview,
            channelId = raw.channelId,
            channelName = channelName,
            channelLogo = channelLogo,
            catchupPeriod = catchupPeriod,
            type = getTypeByTime(raw.startAt, raw.endAt, catchupPeriod, now, inCatchupBlackout = raw.isCatchupBlackout),
            inCatchupBlackout = raw.isCatchupBlackout
        )

        private fun getTypeByTime(
            startAt: Date,
            endAt: Date,
            catchupPeriod: PeriodItem?,
            now: Date,
            inCatchupBlackout: Boolean,
            hasReminder: Boolean = false
        ) = when {
            // Branch order sets the boundaries: a start equal to now, or an end equal to now,
            // falls through to CURRENT.
            startAt.after(now) -> if (hasReminder) EventType.FUTURE_WITH_REMINDER else EventType.FUTURE
            endAt.before(now) -> {
                // Catchup stays available for the channel's catchup period counted from the event start
                val availableUntil = catchupPeriod
                    ?.toTimeInterval(TimeUnit.MILLISECONDS)
                    ?.takeIf { it > 0 }
                    ?.let { Date(startAt.time + it) }
                val isCatchupAvailable = availableUntil != null &&
                    availableUntil.after(now) &&
                    !inCatchupBlackout
                // For example, an event started yesterday at 20:00 with a three-day period stays
                // CATCHUP until 20:00 two days from now, unless it is blacked out.
                if (isCatchupAvailable) EventType.CATCHUP else EventType.PAST
            }
            else -> EventType.CURRENT
        }
    }
}
