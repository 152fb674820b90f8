/*
 * Builds a calendar of one competition's events across its channels. The channel ids in
 * CompetitionInfo are first resolved into channels. Each channel's events are then loaded for the
 * competition's interval, which DaysLimit can narrow around the current NTP time. The results are
 * merged, de-duplicated, sorted and filtered to the competition, and an empty result yields null
 * instead of a calendar item.
 */
package com.talnemex.v3.interactors.competition

import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.entities.events.EventsManager
import com.talnemex.v3.interactors.favorites.GetChannelsByIdsInteractor
import com.talnemex.v3.items.CompetitionCalendarInfo
import com.talnemex.v3.items.CompetitionEventsCalendarItem
import com.talnemex.v3.items.CompetitionInfo
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.params.PaginatedByIdsParams
import rx.Single
import java.util.Date
import java.util.concurrent.TimeUnit

class GetCompetitionEventsCalendarInteractor(private val daysLimit: DaysLimit? = null) : SingleInteractor<CompetitionEventsCalendarItem?, CompetitionInfo> {
    private val ntp = Ntp.getInstance(TvApplication.getInstance())

    private val getChannels = GetChannelsByIdsInteractor()

    override fun interact(params: CompetitionInfo): Single<CompetitionEventsCalendarItem?> {
        return getChannels.interact(PaginatedByIdsParams(params.channelsIds))
                .flatMap { channels ->
                    val info = CompetitionCalendarInfo.fromCompetition(params, channels.items)
                    loadMatchesCalendarEvents(params, channels.items)
                            .map { if (it.isEmpty()) null else CompetitionEventsCalendarItem.fromEvents(info, it) }
                }
    }

    private fun loadMatchesCalendarEvents(competition: CompetitionInfo, channels: List<ShortChannelItem>): Single<List<ProgramEventItem>> {
        val sources = channels.map { channel ->
            val currentTime = Date(ntp.currentTimeMillis)
            // With a limit, the interval is narrowed around now but never leaves the competition's bounds
            val startTime = daysLimit?.run {
                // Example: the competition runs from day 1 to day 10, backward is 2 and now is day
                // 5, so the start is day 5 minus 2 days, which is day 3. If the competition had
                // ended on day 4, counting would start from day 4 instead, giving day 2. Any
                // result before day 1 is raised to day 1.
                val timeMs = Math.min(competition.endAt.time, currentTime.time) - TimeUnit.DAYS.toMillis(backward.toLong())
                maxOf(Date(timeMs), competition.startAt)
            } ?: competition.startAt
            val endTime = daysLimit?.run {
                // This mirrors the start. Counting begins at the later of now and the competition
                // start, and the end is capped at competition.endAt.
                val timeMs = Math.max(competition.startAt.time, currentTime.time) + TimeUnit.DAYS.toMillis(forward.toLong())
                minOf(Date(timeMs), competition.endAt)
            } ?: competition.endAt
            EventsManager.getOrLoadEventsByInterval(channel.id, startTime, endTime)
                    .map { events -> events.map { ProgramEventItem.fromRaw(it, channel, currentTime) } }
        }

        return if (sources.isEmpty()) {
            Single.just(emptyList())
        } else {
            // Events are matched to the competition only after merging, and distinct drops items
            // that compare equal, such as ones returned by more than one channel.
            Single.zip(sources) {
                it.filterIsInstance<List<ProgramEventItem>>()
                        .flatten()
                        .distinct()
                        .sortedBy { it.startAt }
                        .filter { it.competitionId == competition.id }
            }
        }
    }

    /**
     * Whole days to load after and before the current time.
     */
    class DaysLimit(val forward: Int, val backward: Int)
}
