/*
 * Fetches one chunk of short movies for the given VOD params and maps the chunk's items into
 * poster items.
 */
package com.talnemex.v3.interactors.movies

import com.talnemex.api.Api
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.v3.items.ShortMoviePosterItem
import com.talnemex.v3.items.params.VodParams

class GetMoviesInteractor : GetChunkInteractor<VodParams, ShortMoviePosterItem> {
    /**
     * Each call builds a new Api instance.
     */
    override fun interact(params: VodParams) =
        Api().getShortMovies(params).map { chunk ->
            chunk.mapItems { ShortMoviePosterItem.fromDto(it) }
        }
}
