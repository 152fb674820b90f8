/*
 * Merges the per-day events that ObserveChannelEventsByDaysInteractor returns for a channel id
 * into one list of distinct program events.
 */
package com.talnemex.v3.interactors.events

import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.v3.items.ProgramEventItem
import rx.Single

class ObserveRelatedEventsInteractor : SingleInteractor<List<ProgramEventItem>, String> {
    private val observeEventsByDay = ObserveChannelEventsByDaysInteractor()

    override fun interact(id: String) = observeRelatedCatchups(id)

    /**
     * Returns the distinct events of all days for provided channelId
     */
    private fun observeRelatedCatchups(channelId: String): Single<List<ProgramEventItem>> =
            observeEventsByDay
                    .interact(channelId)
                    .map {
                        // Duplicates are dropped by ProgramEventItem equality, keeping the first
                        // occurrence in day order; a null day list gives an empty list.
                        it?.flatMap { it.events }?.distinct() ?: listOf()
                    }
}
