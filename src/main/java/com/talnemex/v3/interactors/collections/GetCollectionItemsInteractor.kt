/*
 * Loads one chunk of a collection and turns its DTOs into display items, choosing the API call and
 * the item mapping from the collection type in the params. Most types make one request and map
 * each item. Events and matches also fetch catch-up blackout intervals for the chunk's channels
 * and stamp items with the current NTP time. For matches and highlights, a concurrent map keyed by
 * match id keeps each match's title and start date across calls. Highlights can then show their
 * match even when it arrived in an earlier chunk, and only unknown matches are fetched by id
 * before items are built.
 */
package com.talnemex.v3.interactors.collections

import com.talnemex.api.Api
import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.cache.BlackoutsCache
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.utils.DateFormatHelper
import com.talnemex.v3.dto.MatchDto
import com.talnemex.v3.dto.MatchOrHighlightDto
import com.talnemex.v3.items.MatchHighlightItem
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.NewsItem
import com.talnemex.v3.items.OnAirChannelItem
import com.talnemex.v3.items.ProgramEventInfoItem
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.ShortMoviePosterItem
import com.talnemex.v3.items.ShortMoviePreviewItem
import com.talnemex.v3.items.ShortSeriesPosterItem
import com.talnemex.v3.items.params.CollectionItemsParams
import com.talnemex.v3.items.params.CollectionType
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import rx.Single

class GetCollectionItemsInteractor : GetChunkInteractor<CollectionItemsParams, Any> {
    /**
     * Holds only what a highlight needs from its match: the title and the parsed start date.
     */
    internal data class MatchForHighlight(
        val title: String,
        val startAt: Date
    )

    private val ntp = Ntp.getInstance(TvApplication.getInstance())
    /**
     * Shared by every call on this instance and never cleared here, so it grows with each match
     * seen and later chunks reuse entries instead of fetching them again.
     */
    private val matchesCache = ConcurrentHashMap<String, MatchForHighlight>()

    /**
     * Each branch yields a Single of a chunk with its own item type. The cast at the end widens it
     * to the Any item type the interface signature declares.
     */
    override fun interact(params: CollectionItemsParams): Single<ItemsChunk<CollectionItemsParams, Any>> =
        params.type.let { type ->
            @Suppress("UNCHECKED_CAST")
            when (type) {
                CollectionType.CHANNEL_LOGO ->
                    Api().getCollectionChannels(params)
                        .map { chunk ->
                            chunk.mapItems { ShortChannelItem.fromDto(it) }
                        }
                // Makes the same channel request as the logo case; only the wrapping item type
                // differs.
                CollectionType.CHANNEL_PREVIEW ->
                    Api().getCollectionChannels(params)
                        .map { chunk ->
                            chunk.mapItems { OnAirChannelItem(ShortChannelItem.Companion.fromDto(it)) }
                        }
                CollectionType.MOVIE_POSTER ->
                    Api().getCollectionMovies(params)
                        .map { chunk ->
                            chunk.mapItems { ShortMoviePosterItem.fromDto(it) }
                        }
                CollectionType.MOVIE_PREVIEW ->
                    Api().getCollectionMovies(params)
                        .map { chunk ->
                            chunk.mapItems { ShortMoviePreviewItem.fromDto(it) }
                        }
                CollectionType.SERIES_POSTER ->
                    Api().getCollectionSeries(params)
                        .map { chunk ->
                            chunk.mapItems { ShortSeriesPosterItem.fromDto(it) }
                        }
                CollectionType.EVENTS ->
                    Api().getCollectionEvents(params)
                        .flatMap { chunk ->
                            val channelIds = chunk.items.map { it.channel.id }.distinct()
                            BlackoutsCache
                                .getCatchupBlackoutIntervals(channelIds)
                                .map { blackoutsMap ->
                                    val currentDate = Date(ntp.currentTimeMillis)
                                    chunk.mapItems {
                                        ProgramEventInfoItem.fromShortDto(
                                            it,
                                            blackoutsMap[it.channel.id].orEmpty(),
                                            currentDate
                                        )
                                    }
                                }
                        }
                CollectionType.NEWS ->
                    Api().getCollectionNews(params)
                        .map { chunk ->
                            chunk.mapItems { NewsItem.fromDto(it) }
                        }
                CollectionType.MATCHES_AND_HIGHLIGHTS ->
                    Api().getCollectionMatchesAndHighlights(params)
                        .flatMap { chunk ->
                            matchesCache.putAll(
                                chunk.items
                                    .filterIsInstance<MatchOrHighlightDto.Match>()
                                    .mapNotNull { it.item }
                                    .associate { it.id to it.matchToHighlightInfo() }
                            )
                            // A match with no event or no channel contributes no channel id.
                            val channelIds = chunk.items
                                .filterIsInstance<MatchOrHighlightDto.Match>()
                                .mapNotNull { it.item.event?.channel?.id }
                            // Highlights show the title and start date of their match
                            val requiredMatches = chunk.items
                                .filterIsInstance<MatchOrHighlightDto.Highlight>()
                                .mapNotNull { it.item.matchId }.toSet()
                            // For example, if highlights reference ids A and B and A was cached by
                            // an earlier chunk, only B is fetched.
                            val missingMatches = requiredMatches.filter { !matchesCache.containsKey(it) }
                            val catchupBlackoutIntervals = BlackoutsCache.getCatchupBlackoutIntervals(channelIds)
                            val missingMatchesData = if (missingMatches.isEmpty()) {
                                // Gives the zip below a second source even when nothing has to be
                                // fetched.
                                Single.just(Unit)
                            } else {
                                Api().getAllMatchesByIds(missingMatches)
                                    .map { matches ->
                                        matchesCache.putAll(matches.associate { it.id to it.matchToHighlightInfo() })
                                    }
                            }
                            // Waits for both the blackouts and the match fetch. The fetch result
                            // is ignored because it only fills the cache.
                            Single.zip(catchupBlackoutIntervals, missingMatchesData) { blackouts, _ ->
                                val currentDate = Date(ntp.currentTimeMillis)
                                // Copies just the entries this chunk's highlights need, after the
                                // fetch has filled the cache.
                                val loadedMatches = matchesCache.filter { it.key in requiredMatches }
                                chunk.mapItems {
                                    when (it) {
                                        is MatchOrHighlightDto.Match -> MatchInfoItem.fromDto(it.item, blackouts, currentDate)
                                        is MatchOrHighlightDto.Highlight -> {
                                            // If the match id is null or still unknown after the
                                            // fetch, the highlight gets an empty title and a null
                                            // start date.
                                            val matchParams = loadedMatches[it.item.matchId]
                                            MatchHighlightItem.fromDto(
                                                it.item,
                                                matchParams?.title.orEmpty(),
                                                matchParams?.startAt
                                            )
                                        }
                                    }
                                }
                            }
                        }
            } as Single<ItemsChunk<CollectionItemsParams, Any>>
        }

    /**
     * A missing title becomes an empty string, and startsAt is parsed by DateFormatHelper.
     */
    private fun MatchDto.matchToHighlightInfo() = MatchForHighlight(
        title.orEmpty(),
        DateFormatHelper.parseDateString(startsAt)
    )
}
