package com.talnemex.v3.interactors.channels

import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.cache.ChannelsDetailsCache
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.entities.events.EventsManager
import com.talnemex.v3.items.CurrentProgramLineItem
import com.talnemex.v3.items.EpgInfo
import java.util.Date
import rx.Single

class GetChannelWithCurrentProgramInteractor : SingleInteractor<CurrentProgramLineItem, GetChannelWithCurrentProgramInteractor.Params> {

    private val ntp = Ntp.getInstance(TvApplication.getInstance())

    /**
     * Only the first emission with the EPG loaded is taken (with no event on air, the item has none),
     * so the result reflects the event as first seen and later EPG updates are ignored.
     */
    override fun interact(params: Params): Single<CurrentProgramLineItem> =
            ChannelsDetailsCache
                    .get(params.channelId)
                    .flatMap { channel ->
                        EventsManager.observeAndFetchEventsByTime(listOf(channel.id), Date(ntp.currentTimeMillis))
                                .map { events -> events[channel.id] }
                                .filter { it != null && it != EpgInfo.Loading }
                                .map { CurrentProgramLineItem(params.blockTitle, channel, (it as? EpgInfo.Loaded)?.event) }
                                .first()
                                .toSingle()
                    }

    data class Params(
            val channelId: String,
            val blockTitle: String
    )
}
