/*
 * A serializable calendar header for one competition, built from a CompetitionInfo and its
 * channels.
 */
package com.talnemex.v3.items

import java.io.Serializable

data class CompetitionCalendarInfo(
        val channels: List<ShortChannelItem>,
        val days: List<Day>,
        val title: String,
        val competitionId: String
) : Serializable {
    companion object {
        fun fromCompetition(competition: CompetitionInfo, channels: List<ShortChannelItem>) = CompetitionCalendarInfo(
                channels = channels,
                days = (Day.fromTime(competition.startAt)..Day.fromTime(competition.endAt)).toList(),
                title = competition.title,
                competitionId = competition.id)
    }
}
