/*
 * Turns a content identity into a stream of player-screen content states by dispatching on its
 * type to one loader per kind. Movie, news and match loaders map a cached-or-loaded result
 * directly to a Loading or typed state. Channel and event loaders emit the details first and then
 * switch to a second source that emits enriched copies. Series come from the series details cache
 * with a selected episode. Episodes reuse the cached series when it contains them; otherwise the
 * series is fetched by episode id and stored in that cache.
 */
package com.talnemex.v3.interactors

import com.talnemex.api.Api
import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.cache.LastLoadedChannelProgramEventsCache
import com.talnemex.cache.LastLoadedEventDetailsCache
import com.talnemex.cache.LastLoadedMatchDetailsCache
import com.talnemex.cache.LastLoadedMovieDetailsCache
import com.talnemex.cache.LastLoadedNewsDetailsCache
import com.talnemex.cache.LastLoadedSeriesDetailsCache
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.contracts.PlayerScreen
import com.talnemex.v3.interactors.events.ObserveChannelEventsByDaysInteractor
import com.talnemex.v3.interactors.series.GetNextEpisodeIdBySeriesIdInteractor
import com.talnemex.v3.items.ChannelDetailsItem
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.EventDetailsItem
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.MatchDetailsItem
import com.talnemex.v3.items.MovieDetailsItem
import com.talnemex.v3.items.NewsDetailsItem
import com.talnemex.v3.items.SeriesDetailsItem

import java.util.Date

import rx.Observable

/**
 * Emits PlayerScreen.Content states for the given ContentIdentity; most paths emit a Loading state
 * before the real content.
 */
class LoadPlayerScreenContentInteractor : ObservableInteractor<PlayerScreen.Content<*>, ContentIdentity> {
    private val api = Api()
    private val loadMovieDetails = LoadOrGetFromCacheInteractor<MovieDetailsItem, String>(LastLoadedMovieDetailsCache)
    private val loadChannelDetails = LoadOrGetChannelDetailsInteractor()
    private val loadEventDetails = LoadOrGetFromCacheInteractor<EventDetailsItem, String>(LastLoadedEventDetailsCache)
    private val loadMatchDetails = LoadOrGetFromCacheInteractor<MatchDetailsItem, String>(LastLoadedMatchDetailsCache)
    private val loadNewsDetails = LoadOrGetFromCacheInteractor<NewsDetailsItem, String>(LastLoadedNewsDetailsCache)
    /**
     * NTP time source used to pin event details to the current moment instead of the device clock.
     */
    private val ntp = Ntp.getInstance(TvApplication.getInstance())
    private val getNextEpisodeId = GetNextEpisodeIdBySeriesIdInteractor()
    private val observeChannelEventsByDay = ObserveChannelEventsByDaysInteractor()

    /**
     * The when is exhaustive over ContentIdentity.Type, so adding a new type fails compilation
     * until it is routed here.
     */
    override fun interact(params: ContentIdentity): Observable<PlayerScreen.Content<*>> {
        val result = when (params.type) {
            ContentIdentity.Type.MOVIE -> loadMovieContent(params)
            ContentIdentity.Type.SERIES -> loadSeriesContent(params)
            ContentIdentity.Type.EPISODE -> loadSeriesContentByEpisode(params)
            ContentIdentity.Type.EVENT -> loadEventContent(params)
            ContentIdentity.Type.CHANNEL -> loadChannelContent(params)
            ContentIdentity.Type.MATCH -> loadMatchContent(params)
            ContentIdentity.Type.NEWS -> loadNewsContent(params)
            // Trailers, highlights and audioshows are not resolved through this interactor; passing one throws
            // synchronously from interact instead of emitting an error.
            ContentIdentity.Type.TRAILER,
            ContentIdentity.Type.HIGHLIGHT,
            ContentIdentity.Type.AUDIOSHOW,
            ContentIdentity.Type.AUDIOSHOW_PART ->
                throw IllegalStateException("Not supported here")
        }
        return result
    }

    private fun loadNewsContent(content: ContentIdentity): Observable<PlayerScreen.Content<*>> =
        loadNewsDetails.interact(content.id)
            .map {
                // Loading carries the requested identity so the screen can show a placeholder for
                // that content before data arrives.
                when (it) {
                    is LoadOrGetFromCacheInteractor.Result.Loading -> PlayerScreen.Content.Loading(content)
                    is LoadOrGetFromCacheInteractor.Result.Loaded -> PlayerScreen.Content.News(it.data)
                }
            }

    private fun loadMatchContent(content: ContentIdentity): Observable<PlayerScreen.Content<*>> =
        loadMatchDetails.interact(content.id)
            .map {
                when (it) {
                    is LoadOrGetFromCacheInteractor.Result.Loading -> PlayerScreen.Content.Loading(content)
                    is LoadOrGetFromCacheInteractor.Result.Loaded -> PlayerScreen.Content.Match(it.data)
                }
            }

    private fun loadMovieContent(content: ContentIdentity): Observable<PlayerScreen.Content<*>> =
        loadMovieDetails.interact(content.id)
            .map {
                when (it) {
                    is LoadOrGetFromCacheInteractor.Result.Loading -> PlayerScreen.Content.Loading(content)
                    is LoadOrGetFromCacheInteractor.Result.Loaded -> PlayerScreen.Content.Movie(it.data)
                }
            }

    /**
     * switchMap drops the events subscription for an earlier details emission as soon as a newer
     * one arrives, so stale channel data never overwrites fresh data.
     */
    private fun loadChannelContent(content: ContentIdentity): Observable<PlayerScreen.Content<*>> =
        loadChannelDetails.interact(content.id)
            .switchMap {
                when (it) {
                    is LoadOrGetChannelDetailsInteractor.Result.Loading -> Observable.just<PlayerScreen.Content<*>>(PlayerScreen.Content.Loading(content))
                    is LoadOrGetChannelDetailsInteractor.Result.Loaded -> {
                        val channel = it.data
                        // Every events-by-day emission produces a fresh copy of the same channel
                        // with eventsByDay replaced, so older copies are never mutated.
                        observeChannelEventsByDay.interact(channel.id).map<ChannelDetailsItem> {
                            channel.copy(eventsByDay = it)
                        }.toObservable()
                            .startWith(channel)
                            .map<PlayerScreen.Content<*>> {
                                // startWith above means the first Channel state is the bare
                                // channel, shown without waiting for the events source.
                                PlayerScreen.Content.Channel(it)
                            }
                    }
                }
            }

    private fun loadEventContent(content: ContentIdentity): Observable<PlayerScreen.Content<*>> =
        loadEventDetails.interact(content.id)
            .switchMap {
                // Uses switchMap for the same reason as the channel loader: program events for a
                // superseded details result are abandoned.
                when (it) {
                    is LoadOrGetFromCacheInteractor.Result.Loading -> Observable.just<PlayerScreen.Content<*>>(PlayerScreen.Content.Loading(content))
                    is LoadOrGetFromCacheInteractor.Result.Loaded -> {
                        val eventFromCache = it.data
                        // Read once per loaded result, so the type is computed for the moment the
                        // details arrived, not re-evaluated later.
                        val currentTime = ntp.currentTimeMillis
                        val event = eventFromCache.copyWithValidType(Date(currentTime))
                        // Program events are looked up under the pair of the event's channel id
                        // and program id.
                        LastLoadedChannelProgramEventsCache[LastLoadedChannelProgramEventsCache.Id(event.info.channelId, event.info.programId)]
                            .toObservable()
                            .map {
                                // The two filters are independent: an event that is both future
                                // and CATCHUP lands in both lists.
                                val futureEvents = it.filter { it.isFuture }
                                val catchupEvents = it.filter { it.type == EventType.CATCHUP }
                                event.copy(futureEvents = futureEvents, availableCatchups = catchupEvents)
                            }
                            .startWith(event)
                            .map<PlayerScreen.Content<*>> {
                                // The unenriched event is emitted first via startWith, then one
                                // enriched copy for each emission from the program events cache.
                                PlayerScreen.Content.Event(it)
                            }
                    }
                }
            }

    private fun loadSeriesContent(content: ContentIdentity): Observable<PlayerScreen.Content<*>> {
        // Loading is prepended, so subscribers see Loading followed by at most the Series result,
        // or an error from the cache lookup.
        val result = LastLoadedSeriesDetailsCache[content.id]
            .flatMap { series ->
                getNextEpisodeId.interact(series.id).map {
                    // If no next episode id is returned, the first episode of the first season is
                    // selected. With no seasons or no episodes, null is passed as the selection.
                    series.copyWithSelectedEpisode(it ?: series.seasons.firstOrNull()?.episodes?.firstOrNull()?.id)
                }
            }
            .toObservable()
            .map<PlayerScreen.Content<*>> { PlayerScreen.Content.Series(it) }
            .startWith(PlayerScreen.Content.Loading(content))

        return result
    }

    private fun loadSeriesContentByEpisode(content: ContentIdentity): Observable<PlayerScreen.Content<*>> {
        // getCached takes no id, so it returns whatever series was cached last, which may belong
        // to a different show.
        val seriesFromCache = LastLoadedSeriesDetailsCache.getCached()
        if (seriesFromCache != null) {
            return seriesFromCache
                .flatMapObservable { series ->
                    if (series.hasEpisode(content.id)) {
                        Observable.just<PlayerScreen.Content<*>>(PlayerScreen.Content.Series(series.copyWithSelectedEpisode(content.id)))
                    } else {
                        // The cached series lacks this episode, so the series is fetched from the
                        // API as if nothing were cached.
                        loadSeriesDetailsByEpisodeInternal(content)
                    }
                }
        } else {
            return loadSeriesDetailsByEpisodeInternal(content)
        }
    }

    /**
     * Caching under the series id lets a later episode request for the same series take the fast
     * path in loadSeriesContentByEpisode.
     */
    private fun loadSeriesDetailsByEpisodeInternal(content: ContentIdentity): Observable<PlayerScreen.Content<*>> =
        api.getSeriesDetailsByEpisode(content.id)
            .map { SeriesDetailsItem.fromDto(it) }
            .doOnSuccess { series -> LastLoadedSeriesDetailsCache.putCache(series.id, series) }
            .map<PlayerScreen.Content<*>> {
                // The requested episode becomes the selection, unlike loadSeriesContent, which
                // picks the next episode.
                PlayerScreen.Content.Series(it.copyWithSelectedEpisode(content.id))
            }
            .toObservable()
            .startWith(PlayerScreen.Content.Loading(content))
}
