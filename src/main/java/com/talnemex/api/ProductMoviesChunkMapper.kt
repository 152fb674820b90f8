/*
 * Maps a product movies list response to an ItemsChunk of ShortVodDto through
 * ApiUtils.mapResponseToChunk, given the stored params and ProductMoviesParamsPaging.
 */
package com.talnemex.api

import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.v3.dto.ShortVodDto
import com.talnemex.v3.items.params.ProductItemsParams
import rx.functions.Func1

/**
 * Has the same shape as ProductChannelsChunkMapper over ProductItemsParams and differs only in its
 * item type and paging object.
 */
internal class ProductMoviesChunkMapper(private val params: ProductItemsParams)
    : Func1<ListItemsResponse<ShortVodDto>, ItemsChunk<ProductItemsParams, ShortVodDto>> {
    override fun call(response: ListItemsResponse<ShortVodDto>): ItemsChunk<ProductItemsParams, ShortVodDto> {
        return ApiUtils.mapResponseToChunk(response, params, ProductMoviesParamsPaging)
    }
}
