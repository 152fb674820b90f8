/*
 * Fetches one page of movies for a product and converts each item with
 * ShortMoviePosterItem.fromDto, leaving the chunk's other fields to mapItems;
 * GetContentByProductInteractor uses it for its movies segment.
 */
package com.talnemex.v3.interactors.products

import com.talnemex.api.Api
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.v3.items.ShortMoviePosterItem
import com.talnemex.v3.items.params.ProductItemsParams
import rx.Single

class GetMoviesByProductInteractor : GetChunkInteractor<ProductItemsParams, ShortMoviePosterItem> {
    override fun interact(params: ProductItemsParams): Single<ItemsChunk<ProductItemsParams, ShortMoviePosterItem>> {
        return Api().getProductMovies(params)
                .map { chunk ->
                    chunk.mapItems { ShortMoviePosterItem.fromDto(it) }
                }
    }
}
