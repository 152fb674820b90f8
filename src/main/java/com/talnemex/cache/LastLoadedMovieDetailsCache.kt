/*
 * Loads one movie's details and converts them to an item, holding only the most recently requested
 * movie id.
 */
package com.talnemex.cache

import com.talnemex.api.Api
import com.talnemex.v3.items.MovieDetailsItem
import rx.Single

object LastLoadedMovieDetailsCache : LastLoadedItemCache<MovieDetailsItem, String>() {

    override fun load(id: String): Single<MovieDetailsItem> {
        return Api().getMovieDetails(id)
                .map { MovieDetailsItem.fromDto(it) }
    }
}
