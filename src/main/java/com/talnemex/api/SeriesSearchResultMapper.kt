/*
 * Turns one page of series search results into an ItemsChunk for incremental loading, using the
 * search params of that page.
 */
package com.talnemex.api

import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.v3.dto.ShortVodDto
import com.talnemex.v3.items.params.PaginatedSearchParams

import rx.functions.Func1

internal class SeriesSearchResultMapper(private val params: PaginatedSearchParams) :
    Func1<ListItemsResponse<ShortVodDto>, ItemsChunk<PaginatedSearchParams, ShortVodDto>> {

    override fun call(response: ListItemsResponse<ShortVodDto>): ItemsChunk<PaginatedSearchParams, ShortVodDto> {
        // PaginatedSearchParamsCopier keeps every field of params except offset, which it
        // replaces.
        return ApiUtils.mapResponseToChunk(response, params, PaginatedSearchParamsCopier)
    }
}
