/*
 * Fetches one page of a product's series from Api and turns each item into a
 * ShortSeriesPosterItem, so incremental list code can page through them.
 */
package com.talnemex.v3.interactors.products

import com.talnemex.api.Api
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.v3.items.ShortSeriesPosterItem
import com.talnemex.v3.items.params.ProductItemsParams
import rx.Single

class GetSeriesByProductInteractor : GetChunkInteractor<ProductItemsParams, ShortSeriesPosterItem> {
    /**
     * The params go to Api unchanged, and mapItems converts only the items in the returned chunk.
     */
    override fun interact(params: ProductItemsParams): Single<ItemsChunk<ProductItemsParams, ShortSeriesPosterItem>> =
        Api().getProductSeries(params)
            .map { it.mapItems { item -> ShortSeriesPosterItem.fromDto(item) } }
}
