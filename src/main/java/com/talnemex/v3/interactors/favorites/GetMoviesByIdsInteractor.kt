/*
 * Loads one page of short movie posters for the given ids, converting each DTO through
 * ShortMoviePosterItem.fromDto.
 */
package com.talnemex.v3.interactors.favorites

import com.talnemex.api.Api
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.v3.items.ShortMoviePosterItem
import com.talnemex.v3.items.params.PaginatedByIdsParams

class GetMoviesByIdsInteractor : GetChunkInteractor<PaginatedByIdsParams, ShortMoviePosterItem> {
    override fun interact(params: PaginatedByIdsParams) = Api()
            .getShortMoviesByIds(params)
            .map { chunk -> chunk.mapItems { ShortMoviePosterItem.fromDto(it) } }
}
