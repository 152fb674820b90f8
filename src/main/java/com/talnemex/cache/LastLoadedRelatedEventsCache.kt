/*
 * Supplies `LastLoadedItemCache` with related program events keyed by channel id. It loads them
 * through a single interactor that is created with the object and shared by every `load` call.
 */
package com.talnemex.cache

import com.talnemex.v3.interactors.events.ObserveRelatedEventsInteractor
import com.talnemex.v3.items.ProgramEventItem
import rx.Single

object LastLoadedRelatedEventsCache : LastLoadedItemCache<List<ProgramEventItem>, String>() {
    private val observeRelatedEventsInteractor = ObserveRelatedEventsInteractor()

    override fun load(channelId: String): Single<List<ProgramEventItem>> =
            observeRelatedEventsInteractor
                    .interact(channelId)
}
