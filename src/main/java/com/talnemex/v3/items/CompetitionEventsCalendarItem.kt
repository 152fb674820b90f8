/*
 * A calendar row for one competition, pairing its events with the days they fall on.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId

data class CompetitionEventsCalendarItem(
        val events: List<ProgramEventItem>,
        val days: List<Day>,
        val info: CompetitionCalendarInfo
) : WithId {
    override val id = "matches_calendar_${info.competitionId}"

    companion object {
        fun fromEvents(info: CompetitionCalendarInfo, events: List<ProgramEventItem>): CompetitionEventsCalendarItem {
            // Only each event's start day and end day are collected, then duplicates are removed
            // and the days are ordered by day start; events at 23:00 Mon–01:00 Tue and 10:00 Tue
            // give [Mon, Tue].
            val days = events
                    .flatMap { listOf(Day.fromTime(it.startAt), Day.fromTime(it.endAt)) }
                    .distinct()
                    .sortedBy { it.startAt }

            return CompetitionEventsCalendarItem(events, days, info)
        }
    }
}
