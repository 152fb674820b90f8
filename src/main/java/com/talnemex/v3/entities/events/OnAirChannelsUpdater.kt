/*
 * Gathers channel ids from a mixed item list, including ids nested inside segments, and passes the
 * distinct ids to EventsManager for minute-refreshed current-event info.
 */
package com.talnemex.v3.entities.events

import com.talnemex.v3.items.EpgInfo
import com.talnemex.v3.items.OnAirChannelItem
import com.talnemex.v3.items.SegmentItem

import rx.Observable

object OnAirChannelsUpdater {
    fun <T> observeCurrentEventsLoading(items: List<T>): Observable<Map<String, EpgInfo>> {
        return EventsManager
            .observeAndFetchCurrentEvents(findChannelsIds(items).distinct())
    }

    /**
     * Recurses into SegmentItem children, and other item types add nothing. Order is kept, and
     * duplicates remain until the caller removes them.
     */
    private fun findChannelsIds(items: List<*>): List<String> {
        val result = mutableListOf<String>()
        items
            .forEach {
                @Suppress("IMPLICIT_CAST_TO_ANY")
                result += when (it) {
                    is OnAirChannelItem -> listOf(it.id)
                    is SegmentItem -> findChannelsIds(it.items)
                    else -> emptyList()
                }
            }
        return result
    }
}
