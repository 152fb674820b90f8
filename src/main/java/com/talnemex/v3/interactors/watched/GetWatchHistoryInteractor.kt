/*
 * Builds one page of the signed-in user's watch history. Each entry carries a resource with a type
 * and an id, plus a percentage and an update time. Movie and episode ids are collected and their
 * short details are fetched in parallel. Every entry is then rebuilt as a movie or episode history
 * item that keeps its percentage and parsed update date. Users who are not signed in get an empty
 * chunk.
 */
package com.talnemex.v3.interactors.watched

import com.talnemex.api.Api
import com.talnemex.api.ApiUser
import com.talnemex.api.TokenAuthenticator
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.utils.DateFormatHelper
import com.talnemex.v3.dto.EpisodeWithShortSeriesAndSeasonDto
import com.talnemex.v3.dto.ShortVodDto
import com.talnemex.v3.items.ShortEpisodeItem
import com.talnemex.v3.items.ShortMoviePreviewItem
import com.talnemex.v3.items.WatchHistoryItem
import com.talnemex.v3.items.params.PaginationParams

import rx.Single

class GetWatchHistoryInteractor : GetChunkInteractor<PaginationParams, WatchHistoryItem> {
    private val api = Api()

    override fun interact(params: PaginationParams): Single<ItemsChunk<PaginationParams, WatchHistoryItem>> = TokenAuthenticator.getInstance().run {
        if (isUserAuthorized) {
            ApiUser().getWatchHistory(params)
                    .flatMap {
                        // An entry whose resource type is neither "movie" nor "episode" is not
                        // requested and ends up as a null item.
                        val voidIds = it.items.filter { it.resource.type == "movie" }.map { it.resource.id }
                        val episodesIds = it.items.filter { it.resource.type == "episode" }.map { it.resource.id }
                        // Both lookups must succeed before the page is built, and an error in
                        // either one fails the Single.
                        Single.zip(api.getAllShortMoviesByIds(voidIds), api.getAllShortEpisodesByIds(episodesIds),
                                { videos, episodes ->
                                    val objectsMap = (videos.associateBy { it.id } + episodes.associateBy { it.id })
                                    // Episodes are added to the map after movies, so an episode
                                    // wins over a movie with the same id.
                                    it.mapItems {
                                        // The parsed date becomes the item's updatedAt, which the
                                        // headers interactor uses to group items.
                                        when(val item = objectsMap[it.resource.id]) {
                                            is EpisodeWithShortSeriesAndSeasonDto -> WatchHistoryItem.Episode(
                                                    ShortEpisodeItem.fromDto(item),
                                                    it.percents,
                                                    DateFormatHelper.parseDateString(it.updatedAt)
                                            )
                                            is ShortVodDto -> WatchHistoryItem.Movie(
                                                    ShortMoviePreviewItem.fromDto(item),
                                                    it.percents,
                                                    DateFormatHelper.parseDateString(it.updatedAt)
                                            )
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
