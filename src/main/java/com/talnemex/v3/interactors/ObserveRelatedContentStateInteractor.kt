/*
 * Turns the content being played into a stream of related-content states: other episodes of the
 * same series, on-air channels, or catch-up events of the same channel. Callers push content
 * through onContentChanged. interact switches to a new loader each time the content changes, so
 * results still arriving for older content are dropped. Any loader error becomes an empty state.
 * The channel path keeps its list interactor and the favorites it was built from in fields, and
 * onScrollNearToEnd uses that interactor to load more.
 */
package com.talnemex.v3.interactors

import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.cache.LastLoadedSeriesDetailsCache
import com.talnemex.incremental.list.interactors.ObserveItemsListStateInteractor
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.contract.RelatedContent
import com.talnemex.v3.entities.ChannelsFavoritesManager
import com.talnemex.v3.entities.ItemsUpdater
import com.talnemex.v3.interactors.channels.GetOnAirChannelsInteractor
import com.talnemex.v3.interactors.events.ObserveChannelEventsByDaysInteractor
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.OnAirChannelItem
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.params.ChannelsParams
import com.talnemex.v3.entities.WatchProgressCache

import java.util.Date

import rx.Observable
import rx.subjects.BehaviorSubject

class ObserveRelatedContentStateInteractor : ObservableInteractor<RelatedContent.State, NoParams> {
    /**
     * Seeded with null, so a subscriber to interact gets an empty state at once, before any
     * content is set.
     */
    private val currentContent = BehaviorSubject.create<PlayableContent?>(null as PlayableContent?)
    private var currentFavoritesIds: List<String>? = null
    private var currentChannelsInteractor: ObserveItemsListStateInteractor<ChannelsParams, OnAirChannelItem>? = null
    private val itemsUpdater = ItemsUpdater(true)
    private val ntp = Ntp.getInstance(TvApplication.getInstance())
    private val observeEventsByDay = ObserveChannelEventsByDaysInteractor()

    override fun interact(params: NoParams): Observable<RelatedContent.State> {
        // Pushing content equal to the current one does not start a reload.
        return currentContent
            .distinctUntilChanged()
            .switchMap { content ->
                loadStateByContent(content).onErrorResumeNext { Observable.just(RelatedContent.State()) }
            }
    }

    private fun loadStateByContent(content: PlayableContent?): Observable<RelatedContent.State> {
        // A null content, an unhandled type or a missing parentId (the helpers then return null)
        // all fall back to an empty state.
        return when (content?.type) {
            PlayableContent.Type.EPISODE -> observeRelatedEpisodes(content.id, content.parentId)
            PlayableContent.Type.CHANNEL -> observeRelatedChannels(content.id)
            PlayableContent.Type.CATCHUP -> observeRelatedCatchups(content.id, content.parentId)
            else -> null
        } ?: Observable.just(RelatedContent.State())
    }

    private fun observeRelatedCatchups(id: String, channelId: String?): Observable<RelatedContent.State>? {
        return channelId
            ?.let { observeEventsByDay.interact(it) }
            ?.map {
                // Events of all days are flattened into one list and duplicates removed; a null
                // list gives no events.
                val events = it
                    ?.flatMap { it.events }
                    ?.distinct()
                    ?: emptyList()

                val currentTime = ntp.currentTimeMillis
                val now = Date(currentTime)

                // Each event's type is worked out again against the time from ntp, and only
                // catch-up and current events are kept.
                val newEvents = events.map { it.copyWithValidType(now) }

                val nextEvents = newEvents.filter { it.type == EventType.CATCHUP || it.type == EventType.CURRENT }
                RelatedContent.State(nextEvents, id)
            }
            ?.toObservable()
    }


    private fun observeRelatedEpisodes(id: String, seriesId: String?): Observable<RelatedContent.State>? {
        return seriesId
            ?.let { LastLoadedSeriesDetailsCache[it] }
            ?.flatMapObservable { series ->
                val episodes = series?.seasons?.flatMap { it.episodes } ?: emptyList()

                // indexOfFirst gives -1 when the episode is not in the cached series; that becomes
                // null, which leads to an empty state.
                val currentIndex = episodes.indexOfFirst { it.id == id }.takeIf { it >= 0 }

                WatchProgressCache.observeProgresses(episodes.map { it.id }).map { progresses ->
                    val next = if (currentIndex != null) {
                        // Episodes with no recorded progress show 0 percent.
                        val newEpisodes = episodes.map { it.copy(watchedPercents = progresses[it.id] ?: 0) }
                        RelatedContent.State(
                            newEpisodes,
                            id,
                            episodes.getOrNull(currentIndex + 1)?.episode
                        )
                    } else {
                        RelatedContent.State()
                    }

                    next
                }
            }

    }

    private fun observeRelatedChannels(id: String): Observable<RelatedContent.State> {
        return ChannelsFavoritesManager
            .observeFavoriteIds()
            .switchMap { favouritesIds ->
                // Reuse the current interactor while the favorites list is unchanged
                val newInteractor = (currentChannelsInteractor
                    ?.takeIf { currentFavoritesIds == favouritesIds }
                    ?: ObserveItemsListStateInteractor(
                        GetOnAirChannelsInteractor(),
                        ChannelsParams(startWithIds = favouritesIds)
                    ))

                // Stored so the next favorites emission can be compared against it and
                // onScrollNearToEnd loads more in the list being shown.
                currentFavoritesIds = favouritesIds
                currentChannelsInteractor = newInteractor

                // The outer switchMap drops the old interactor's stream when a new favorites list
                // arrives.
                newInteractor
                    .interact(NoParams())
                    .map { it.items }
            }
            .switchMap { items -> itemsUpdater.updateItems(items) }
            .map { RelatedContent.State(it, id) }
    }

    fun onContentChanged(content: PlayableContent?) {
        currentContent.onNext(content)
    }

    fun onScrollNearToEnd() {
        // Does nothing until channel content has been observed at least once.
        currentChannelsInteractor?.handleScrollNearToEnd()
    }
}
