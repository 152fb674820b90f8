/*
 * Maps a collection series list response to an ItemsChunk of ShortVodDto by passing the stored
 * params and CollectionSeriesParamsPaging to ApiUtils.mapResponseToChunk.
 */
package com.talnemex.api

import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.v3.dto.ShortVodDto
import com.talnemex.v3.items.params.CollectionItemsParams
import rx.functions.Func1

/**
 * Holds the params of one request, and every result it builds is paired with those params.
 */
internal class CollectionSeriesChunkMapper(private val params: CollectionItemsParams)
    : Func1<ListItemsResponse<ShortVodDto>, ItemsChunk<CollectionItemsParams, ShortVodDto>> {
    override fun call(response: ListItemsResponse<ShortVodDto>): ItemsChunk<CollectionItemsParams, ShortVodDto> {
        return ApiUtils.mapResponseToChunk(response, params, CollectionSeriesParamsPaging)
    }
}
