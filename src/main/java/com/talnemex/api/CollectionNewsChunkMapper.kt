/*
 * Turns a collection news list response into an ItemsChunk through ApiUtils.mapResponseToChunk. It
 * passes the stored params and CollectionNewsParamsPaging, which copies the params with only the
 * offset changed.
 */
package com.talnemex.api

import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.v3.dto.NewsDto
import com.talnemex.v3.items.params.CollectionItemsParams
import rx.functions.Func1

internal class CollectionNewsChunkMapper(private val params: CollectionItemsParams)
    : Func1<ListItemsResponse<NewsDto>, ItemsChunk<CollectionItemsParams, NewsDto>> {
    /**
     * The params come from construction, not from the response.
     */
    override fun call(response: ListItemsResponse<NewsDto>): ItemsChunk<CollectionItemsParams, NewsDto> {
        return ApiUtils.mapResponseToChunk(response, params, CollectionNewsParamsPaging)
    }
}
