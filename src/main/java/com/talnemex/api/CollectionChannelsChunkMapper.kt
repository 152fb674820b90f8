/*
 * Turns one page of collection channels into an items chunk. ApiUtils.mapResponseToChunk receives
 * the response, the params that requested it and CollectionChannelsParamsWithIndex, which copies
 * those params with a new offset.
 */
package com.talnemex.api

import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.v3.dto.ShortChannelDto
import com.talnemex.v3.items.params.CollectionItemsParams

import rx.functions.Func1

internal class CollectionChannelsChunkMapper(private val params: CollectionItemsParams) :
    Func1<ListItemsResponse<ShortChannelDto>, ItemsChunk<CollectionItemsParams, ShortChannelDto>> {
    override fun call(response: ListItemsResponse<ShortChannelDto>) =
        ApiUtils.mapResponseToChunk(response, params, CollectionChannelsParamsWithIndex)
}
