/*
 * Converts an event search list response into an ItemsChunk of ShortEventDto by calling
 * ApiUtils.mapResponseToChunk with the stored search params and EventsSearchParamsPaging.
 */
package com.talnemex.api

import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.v3.dto.ShortEventDto
import com.talnemex.v3.items.params.PaginatedSearchParams
import rx.functions.Func1

internal class EventsSearchChunkMapper(private val params: PaginatedSearchParams)
    : Func1<ListItemsResponse<ShortEventDto>, ItemsChunk<PaginatedSearchParams, ShortEventDto>> {
    /**
     * The paging step copies these params with only the offset changed, so all other fields carry
     * over unchanged.
     */
    override fun call(response: ListItemsResponse<ShortEventDto>): ItemsChunk<PaginatedSearchParams, ShortEventDto> {
        return ApiUtils.mapResponseToChunk(response, params, EventsSearchParamsPaging)
    }
}
