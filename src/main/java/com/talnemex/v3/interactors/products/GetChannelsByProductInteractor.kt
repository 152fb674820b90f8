/*
 * Fetches one page of channels for a product and converts each item with ShortChannelItem.fromDto,
 * leaving the chunk's other fields to mapItems; GetContentByProductInteractor uses it for its
 * channels segment.
 */
package com.talnemex.v3.interactors.products

import com.talnemex.api.Api
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.params.ProductItemsParams
import rx.Single

class GetChannelsByProductInteractor : GetChunkInteractor<ProductItemsParams, ShortChannelItem> {
    override fun interact(params: ProductItemsParams): Single<ItemsChunk<ProductItemsParams, ShortChannelItem>> {
        return Api().getProductChannels(params)
                .map { chunk ->
                    chunk.mapItems { ShortChannelItem.fromDto(it) }
                }
    }
}
