/*
 * Loads one day's events of a single competition across a fixed list of channels and returns them
 * as one list ordered by start time. Each channel gets a Single that fetches the day's interval
 * through EventsManager, keeps events with the matching competitionId and wraps them as
 * ProgramEventItem, and the Singles are then zipped into the result.
 */
package com.talnemex.v3.interactors.competition

import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.entities.events.EventsManager
import com.talnemex.v3.items.Day
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.items.ShortChannelItem
import rx.Single
import java.util.Date

class GetCompetitionEventsByChannelsAndDay(
        private val day: Day,
        private val competitionId: String,
        private val channels: List<ShortChannelItem>
) : SingleInteractor<List<ProgramEventItem>, NoParams> {
    private val ntp = Ntp.getInstance(TvApplication.getInstance())

    override fun interact(params: NoParams): Single<List<ProgramEventItem>> {
        val sources = channels.map { channel ->
            EventsManager.getOrLoadEventsByInterval(channel.id, day.startAt, day.endAt)
                    .map { events -> events.filter { it.competitionId == competitionId } }
                    .map { events ->
                        val currentTime = Date(ntp.currentTimeMillis)
                        events.map { ProgramEventItem.fromRaw(it, channel, currentTime) }
                    }
        }

        return if (sources.isEmpty()) {
            Single.just(emptyList())
        } else {
            Single.zip(sources) {
                it.filterIsInstance<List<ProgramEventItem>>()
                        .flatten()
                        .sortedBy { it.startAt }
            }
        }
    }
}
