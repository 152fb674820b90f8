/*
 * Turns one page of collection movies into an items chunk. ApiUtils.mapResponseToChunk receives
 * the response, the requesting params and CollectionMoviesParamsWithIndex, which copies those
 * params with a new offset.
 */
package com.talnemex.api

import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.v3.dto.ShortVodDto
import com.talnemex.v3.items.params.CollectionItemsParams

import rx.functions.Func1

internal class CollectionMoviesChunkMapper(private val params: CollectionItemsParams) :
    Func1<ListItemsResponse<ShortVodDto>, ItemsChunk<CollectionItemsParams, ShortVodDto>> {
    override fun call(response: ListItemsResponse<ShortVodDto>) =
        ApiUtils.mapResponseToChunk(response, params, CollectionMoviesParamsWithIndex)
}
