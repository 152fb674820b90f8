/*
 * Turns one page of collection matches or highlights into an items chunk.
 * ApiUtils.mapResponseToChunk receives the response, the requesting params and
 * CollectionMatchesParamsWithIndex, which copies those params with a new offset.
 */
package com.talnemex.api

import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.v3.dto.MatchOrHighlightDto
import com.talnemex.v3.items.params.CollectionItemsParams

import rx.functions.Func1

internal class CollectionMatchesChunkMapper(private val params: CollectionItemsParams) :
    Func1<ListItemsResponse<MatchOrHighlightDto>, ItemsChunk<CollectionItemsParams, MatchOrHighlightDto>> {
    override fun call(response: ListItemsResponse<MatchOrHighlightDto>) =
        ApiUtils.mapResponseToChunk(response, params, CollectionMatchesParamsWithIndex)
}
