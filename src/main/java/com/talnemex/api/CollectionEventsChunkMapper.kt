/*
 * Turns one page of collection events into an items chunk. ApiUtils.mapResponseToChunk receives
 * the response, the requesting params and CollectionEventsParamsWithIndex, which copies those
 * params with a new offset.
 */
package com.talnemex.api

import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.v3.dto.ShortEventDto
import com.talnemex.v3.items.params.CollectionItemsParams

import rx.functions.Func1

internal class CollectionEventsChunkMapper(private val params: CollectionItemsParams) :
    Func1<ListItemsResponse<ShortEventDto>, ItemsChunk<CollectionItemsParams, ShortEventDto>> {
    override fun call(response: ListItemsResponse<ShortEventDto>) =
        ApiUtils.mapResponseToChunk(response, params, CollectionEventsParamsWithIndex)
}
