/*
 * Loads the events of one program on one channel as display items sorted by start time, keeping
 * only the last requested channel and program pair. Region id, catch-up blackout intervals and
 * channel details are fetched together. Once all three arrive, the events request is made and each
 * event is converted using one NTP-based current time.
 */
package com.talnemex.cache

import com.talnemex.api.Api
import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.v3.entities.RegionUidCache
import com.talnemex.v3.items.ProgramEventItem
import rx.Single
import java.util.Date

object LastLoadedChannelProgramEventsCache : LastLoadedItemCache<List<ProgramEventItem>, LastLoadedChannelProgramEventsCache.Id>() {

    /**
     * Both fields take part in data-class equality, so a change to either one makes get discard
     * the cached list and reload.
     */
    data class Id(val channelId: String, val programId: String)

    private val ntp = Ntp.getInstance(TvApplication.getInstance())

    override fun load(id: Id): Single<List<ProgramEventItem>> {
        val blackoutsSingle = BlackoutsCache.getCatchupBlackoutIntervals(id.channelId)
        val channelSingle = ChannelsDetailsCache.get(id.channelId)

        return Single.zip(
                RegionUidCache.get(),
                blackoutsSingle,
                channelSingle,
                { regionUid, blackouts, channel ->
                    Api().getShortEventsByProgram(id.programId, id.channelId, regionUid)
                            .map {
                                // The time is read once per response, so every event in the list
                                // is judged against the same moment.
                                val currentTime = Date(ntp.currentTimeMillis)
                                // Channel fields are the same for every event because all events
                                // come from the single channel fetched above.
                                it.map { ProgramEventItem.fromDto(it,
                                                                  blackouts,
                                                                  channel.info.catchupPeriod,
                                                                  channel.info.name,
                                                                  channel.info.logo,
                                                                  currentTime) }
                                        .sortedBy { it.startAt.time }
                            }
                })
                // the zip yields a nested Single with the events request
                .flatMap { it }
    }
}
