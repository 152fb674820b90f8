/*
 * Builds one page of the signed-in user's continue-watching list. The page of entries is fetched
 * first and its ids are split by type. Short movie details, short episode details and saved watch
 * progress are then loaded together and joined back onto each entry, in the page's own order.
 * Users who are not signed in get an empty chunk and no request is made.
 */
package com.talnemex.v3.interactors.watched

import com.talnemex.api.Api
import com.talnemex.api.ApiUser
import com.talnemex.api.TokenAuthenticator
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.v3.dto.EpisodeWithShortSeriesAndSeasonDto
import com.talnemex.v3.dto.ShortVodDto
import com.talnemex.v3.entities.WatchProgressCache
import com.talnemex.v3.items.ShortEpisodeItem
import com.talnemex.v3.items.ShortMoviePreviewItem
import com.talnemex.v3.items.WatchedItem
import com.talnemex.v3.items.params.PaginationParams

import rx.Single

class GetContinueWatchingMoviesAndEpisodesInteractor: GetChunkInteractor<PaginationParams, WatchedItem> {
    private val api = Api()

    override fun interact(params: PaginationParams): Single<ItemsChunk<PaginationParams, WatchedItem>> = TokenAuthenticator.getInstance().run {
        if (isUserAuthorized) {
            ApiUser().getContinueWatching(params)
                    .flatMap {
                        // Only "movie" and "episode" entries are looked up, so an entry of any
                        // other type never gets a detail object and maps to null below.
                        val voidIds = it.items.filter { it.type == "movie" }.map { it.id }
                        val episodesIds = it.items.filter { it.type == "episode" }.map { it.id }
                        // zip emits only after all three requests succeed, so a failure in any one
                        // of them fails the whole page.
                        Single.zip(api.getAllShortMoviesByIds(voidIds), api.getAllShortEpisodesByIds(episodesIds),
                                WatchProgressCache.getOrLoadProgresses(voidIds + episodesIds),
                                { videos, episodes, progresses ->
                                    val objectsMap = (videos.associateBy { it.id } + episodes.associateBy { it.id })
                                    // Ids are matched in one combined map, and if a movie and an
                                    // episode share an id the episode wins because the right-hand
                                    // map overrides. Missing progress counts as 0.
                                    it.mapItems {
                                        when(val item = objectsMap[it.id]) {
                                            is EpisodeWithShortSeriesAndSeasonDto -> WatchedItem.Episode(ShortEpisodeItem.fromDto(item), progresses[it.id] ?: 0)
                                            is ShortVodDto -> WatchedItem.Movie(ShortMoviePreviewItem.fromDto(item), progresses[it.id] ?: 0)
                                            else -> null
                                        }
                                    }
                                })
                    }
        } else {
            Single.just(ItemsChunk(emptyList()))
        }
    }
}
