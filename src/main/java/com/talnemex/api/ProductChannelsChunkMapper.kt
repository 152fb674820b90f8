/*
 * Turns a product channels list response into an ItemsChunk of ShortChannelDto, using
 * ApiUtils.mapResponseToChunk with the stored params and ProductChannelsParamsPaging.
 */
package com.talnemex.api

import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.v3.dto.ShortChannelDto
import com.talnemex.v3.items.params.ProductItemsParams
import rx.functions.Func1

internal class ProductChannelsChunkMapper(private val params: ProductItemsParams)
    : Func1<ListItemsResponse<ShortChannelDto>, ItemsChunk<ProductItemsParams, ShortChannelDto>> {
    /**
     * ProductChannelsParamsPaging copies the params with only the offset replaced, so all other
     * fields stay fixed across pages.
     */
    override fun call(response: ListItemsResponse<ShortChannelDto>): ItemsChunk<ProductItemsParams, ShortChannelDto> {
        return ApiUtils.mapResponseToChunk(response, params, ProductChannelsParamsPaging)
    }
}
