/*
 * Turns a channel id into per-day program lists around today. It first reads the cached channel
 * details and works out a day range centred on the NTP-based current day. It then fetches all
 * events for that whole span in a single EventsManager call. Finally, it buckets those events into
 * one EventsByDay per day in the range, in day order. Each event in a bucket is converted into a
 * ProgramEventItem carrying the channel's catch-up period, name, logo and the current time.
 */
package com.talnemex.v3.interactors.events

import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.cache.ChannelsDetailsCache
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.utils.ConfigManager
import com.talnemex.v3.entities.events.EventsManager
import com.talnemex.v3.items.Day
import com.talnemex.v3.items.EventsByDay
import com.talnemex.v3.items.ProgramEventItem
import rx.Single
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Loads EPG days around the current day for the channel with the given id.
 * Days backward: the channel's catch-up period in days if it lies within
 * [validChannelGuideDaysBackwardInterval], otherwise the configured default.
 * Days forward: the configured value.
 */
class ObserveChannelEventsByDaysInteractor : SingleInteractor<List<EventsByDay>, String> {
    private val ntp = Ntp.getInstance(TvApplication.getInstance())

    override fun interact(params: String): Single<List<EventsByDay>> {
        return ChannelsDetailsCache
            .get(params)
            .flatMap { channel ->
                val epgDaysRange = Day
                    .fromTime(Date(ntp.currentTimeMillis))
                    .let {
                        // The forward day count is read from the config on every call rather than
                        // stored.
                        val epgPageDaysForward = ConfigManager.getInstance().config.epgPageDaysForward

                        // For example, a 7-day catch-up gives 7 days back. A 30-day catch-up falls
                        // outside 1..21, so the configured default is used. A missing catch-up
                        // period also falls back to the config.
                        val epgPageDaysBackward = channel
                            .info
                            .catchupPeriod
                            ?.toTimeInterval(TimeUnit.DAYS)
                            ?.toInt()
                            ?.takeIf { it in validChannelGuideDaysBackwardInterval }
                            ?: ConfigManager.getInstance().config.epgPageDaysBackward

                        // For example, with today as D, 7 days back and 3 days forward, the range
                        // is D-7 through D+3, which is 11 days.
                        it.copyWithDaysOffset(-epgPageDaysBackward)
                            .rangeTo(it.copyWithDaysOffset(epgPageDaysForward))
                    }

                // One load covers the span from the first day's startAt to the last day's endAt,
                // and the per-day slicing below is done in memory.
                EventsManager
                    .getOrLoadEventsByInterval(
                        channel.id,
                        epgDaysRange.start.startAt,
                        epgDaysRange.endInclusive.endAt
                    )
                    .map { events ->
                        epgDaysRange.map { day ->
                            val now = Date(ntp.currentTimeMillis)
                            // The overlap test is strict on both sides. An event ending exactly at
                            // day.startAt is excluded, while an event crossing midnight appears
                            // under both days.
                            EventsByDay(day, events
                                // Search for events that overlap the day
                                .filter { it.startAt.before(day.endAt) && it.endAt.after(day.startAt) }
                                .map {
                                    // The now passed here is read once per day inside the loop, so
                                    // different days can receive slightly different times.
                                    ProgramEventItem.fromRaw(
                                        it,
                                        channel.info.catchupPeriod,
                                        channel.info.name,
                                        channel.info.logo,
                                        now
                                    )
                                }
                            )
                        }
                    }
            }
    }

    companion object {
        /**
         * The range is inclusive, so a catch-up of 21 days is accepted and 22 falls back to the
         * config.
         */
        internal val validChannelGuideDaysBackwardInterval = 1..21
    }
}
