/*
 * Requests one page of movie search results from a new Api instance and turns each item in the
 * returned chunk into a ShortMoviePosterItem.
 */
package com.talnemex.v3.interactors.search

import com.talnemex.api.Api
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.v3.items.ShortMoviePosterItem
import com.talnemex.v3.items.params.PaginatedSearchParams

class GetMoviesSearchResultInteractor : GetChunkInteractor<PaginatedSearchParams, ShortMoviePosterItem> {
    override fun interact(params: PaginatedSearchParams) = Api().getMoviesSearchResult(params)
            .map { it.mapItems(ShortMoviePosterItem.Companion::fromDto) }
}
