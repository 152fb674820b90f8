/*
 * Keeps UI items in sync with live state by emitting refreshed copies of them. updateItems and
 * updateItem use combineLatest to join four streams: favorite channel ids, favorite movie ids,
 * current events per channel and ids of events with reminders. On each emission they run every
 * item through fillItem. fillItem picks a branch by item type, rewrites the favorite,
 * current-event, schedule and reminder fields, and recurses into segment and collection items. The
 * reminder stream comes from the hook in ItemsUpdaterSettings, which is read when updateItems or
 * updateItem is called.
 */
package com.talnemex.v3.entities

import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.v3.entities.events.OnAirChannelsUpdater
import com.talnemex.v3.items.CollectionWithItems
import com.talnemex.v3.items.ContentByProductSegment
import com.talnemex.v3.items.EpgInfo
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.MatchesSegmentItem
import com.talnemex.v3.items.OnAirChannelItem
import com.talnemex.v3.items.ProgramEventInfoItem
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.items.SearchResultSegmentItem
import com.talnemex.v3.items.SegmentItem
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.ShortEventInChannelItem
import com.talnemex.v3.items.ShortMoviePosterItem
import com.talnemex.v3.items.ShortMoviePreviewItem

import java.util.Date

import rx.Observable

/**
 * With updateFavorites false both favorite sets are empty, so fillItem sets every favorite flag to
 * false rather than leaving it as it was.
 */
class ItemsUpdater(
    private val updateFavorites: Boolean = true
) {
    /**
     * Clock that fillItem reads to pass the current time into copyWithValidType.
     */
    private val ntp = Ntp.getInstance(TvApplication.getInstance())
    private val channelsFavoritesCache = FavoritesCache(
        manager = ChannelsFavoritesManager,
        supportedItems = setOf(
            ShortChannelItem::class,
            OnAirChannelItem::class
        )
    )
    private val moviesFavoritesCache = FavoritesCache(
        manager = MoviesFavoritesManager,
        supportedItems = setOf(
            ShortMoviePreviewItem::class,
            ShortMoviePosterItem::class
        )
    )

    /**
     * combineLatest waits until all four sources have emitted once, then maps the whole input list
     * again on each later emission, so the output keeps the input's size and order.
     */
    fun <T> updateItems(items: List<T>): Observable<List<T>> {
        return Observable.combineLatest(
            observeFavoritesIfNeeded(channelsFavoritesCache, items),
            observeFavoritesIfNeeded(moviesFavoritesCache, items),
            OnAirChannelsUpdater.observeCurrentEventsLoading(items),
            observeEventsIdsWithReminders(items)
        ) { favoriteChannels, favoriteMovies, currentEvents, eventsWithRemindersIds ->
            items.map {
                @Suppress("UNCHECKED_CAST")
                fillItem(it, favoriteChannels, favoriteMovies, currentEvents, eventsWithRemindersIds)
            }
        }
    }

    /**
     * Wraps the item in a one-element list so the same four sources are queried for it alone.
     */
    fun <T> updateItem(item: T): Observable<T> {
        val list = listOf(item)
        return Observable.combineLatest(
            observeFavoritesIfNeeded(channelsFavoritesCache, list),
            observeFavoritesIfNeeded(moviesFavoritesCache, list),
            OnAirChannelsUpdater.observeCurrentEventsLoading(list),
            observeEventsIdsWithReminders(list)
        ) { favoriteChannels, favoriteMovies, currentEvents, eventsWithRemindersIds ->
            fillItem(item, favoriteChannels, favoriteMovies, currentEvents, eventsWithRemindersIds)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> observeEventsIdsWithReminders(items: List<T>): Observable<Set<String>> {
        // Without a registered hook the stream is a single empty set, so no item gets a reminder.
        // Items are flattened only one segment level deep: for example, a SegmentItem holding a
        // ProgramEventItem contributes that event's info, while a MatchInfoItem with a null event
        // contributes nothing.
        return ItemsUpdaterSettings.observeEventsReminders?.let { observeEventsReminders ->
            items
                .flatMap { if (it is SegmentItem) it.items else listOf(it) }
                .mapNotNull {
                    when (it) {
                        is ProgramEventItem -> it.info
                        is ProgramEventInfoItem -> it
                        is MatchInfoItem -> it.event
                        else -> null
                    }
                }
                .let(observeEventsReminders)
        } ?: Observable.just(emptySet())
    }

    private fun <T> observeFavoritesIfNeeded(
        cache: FavoritesCache,
        items: List<T>
    ): Observable<Set<String>> {
        return if (updateFavorites)
            cache.observeFavorites(items.filterNotNull())
        else
            Observable.just(emptySet())
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> fillItem(
        item: T,
        favoriteChannels: Set<String>,
        favoriteMovies: Set<String>,
        currentEvents: Map<String, EpgInfo>,
        eventsWithRemindersIds: Set<String>
    ): T = item.run {
        // Read once per call, so the nested calls for segment children each read the clock again.
        val date = Date(ntp.currentTimeMillis)
        // Types not matched are returned unchanged. Segment and collection branches call fillItem
        // on each child with the same sets, and the result is cast back to T without a check.
        when (this) {
            is ShortChannelItem -> copy(favorite = id in favoriteChannels)
            is OnAirChannelItem -> {
                // A channel missing from the map gets no current event and scheduleUnavailable
                // false; only EpgInfo.Unavailable sets that flag.
                val programInfo = currentEvents[id]
                copy(
                    channel = channel.copy(favorite = id in favoriteChannels),
                    currentEvent = (programInfo as? EpgInfo.Loaded)?.run {
                        event?.let {
                            ShortEventInChannelItem(
                                id = it.id,
                                name = it.name,
                                startAt = it.startAt,
                                endAt = it.endAt
                            )
                        }
                    },
                    scheduleUnavailable = programInfo == EpgInfo.Unavailable
                )
            }
            is ProgramEventItem -> copyWithValidType(
                now = date,
                hasReminder = id in eventsWithRemindersIds
            )
            is ProgramEventInfoItem -> copyWithValidType(date, hasReminder = id in eventsWithRemindersIds)
            is MatchInfoItem -> copy(
                event = event?.copyWithValidType(date, hasReminder = event.id in eventsWithRemindersIds)
            )
            is ShortMoviePreviewItem -> copy(favorite = id in favoriteMovies)
            is ShortMoviePosterItem -> copy(favorite = id in favoriteMovies)
            is SearchResultSegmentItem -> copy(
                items = items.map { fillItem(it, favoriteChannels, favoriteMovies, currentEvents, eventsWithRemindersIds) }
            )
            is ContentByProductSegment -> copy(
                items = items.map { fillItem(it, favoriteChannels, favoriteMovies, currentEvents, eventsWithRemindersIds) }
            )
            is CollectionWithItems -> copy(
                items = items.map { fillItem(it, favoriteChannels, favoriteMovies, currentEvents, eventsWithRemindersIds) }
            )
            is MatchesSegmentItem -> copy(
                items = items.map { fillItem(it, favoriteChannels, favoriteMovies, currentEvents, eventsWithRemindersIds) }
            )
            else -> this
        } as T
    }
}
