/*
 * Builds the full details of one event, keeping only the last requested event id. The short event
 * record is fetched first because its channel and program ids drive the next three requests:
 * channel details, the program and catch-up blackouts. Once all three arrive, the event is
 * converted with the current NTP time. It is then wrapped with the program and with catch-up and
 * channel playable info.
 */
package com.talnemex.cache

import com.talnemex.api.Api
import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.v3.items.EventDetailsItem
import com.talnemex.v3.items.PlayableContentInfo
import com.talnemex.v3.items.ProgramEventItem
import rx.Single
import java.util.Date

object LastLoadedEventDetailsCache : LastLoadedItemCache<EventDetailsItem, String>() {

    private val api = Api()
    private val ntp = Ntp.getInstance(TvApplication.getInstance())


    override fun load(id: String): Single<EventDetailsItem> {

        // The stages run in order, since the zip cannot start until the event record supplies
        // channelId and programId. An error from the first request or from any zipped source fails
        // the returned Single.
        return api.getShortEventDetails(id)
                .flatMap { eventDto ->
                    Single.zip(ChannelsDetailsCache.get(eventDto.channelId),
                               LastLoadedProgramCache.get(eventDto.programId),
                               BlackoutsCache.getCatchupBlackoutIntervals(eventDto.channelId),
                               { channel, program, blackouts ->
                                   val currentTime = Date(ntp.currentTimeMillis)
                                   // catchupPlayableInfo is built from this converted item, so it
                                   // uses the same blackouts, catch-up period and current time as
                                   // info.
                                   val eventItem = ProgramEventItem.fromDto(eventDto,
                                                                            blackouts,
                                                                            channel.info.catchupPeriod,
                                                                            channel.info.name,
                                                                            channel.info.logo,
                                                                            currentTime)
                                   // Catch-ups and future events are left empty here; only the
                                   // program, event and playable info are filled from these sources.
                                   EventDetailsItem(
                                           info = eventItem,
                                           availableCatchups = emptyList(),
                                           futureEvents = emptyList(),
                                           program = program,
                                           catchupPlayableInfo = PlayableContentInfo.fromChannelEvent(channel, eventItem),
                                           channelPlayableInfo = channel.playableInfo)
                               })
                }
    }
}
