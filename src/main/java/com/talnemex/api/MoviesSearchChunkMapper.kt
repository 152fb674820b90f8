/*
 * Maps a movie search list response to an ItemsChunk of ShortVodDto, passing the stored search
 * params and MoviesSearchParamsPaging to ApiUtils.mapResponseToChunk.
 */
package com.talnemex.api

import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.v3.dto.ShortVodDto
import com.talnemex.v3.items.params.PaginatedSearchParams
import rx.functions.Func1

/**
 * Shares PaginatedSearchParams with EventsSearchChunkMapper but has its own paging step, which
 * likewise changes only the offset.
 */
internal class MoviesSearchChunkMapper(private val params: PaginatedSearchParams)
    : Func1<ListItemsResponse<ShortVodDto>, ItemsChunk<PaginatedSearchParams, ShortVodDto>> {
    override fun call(response: ListItemsResponse<ShortVodDto>): ItemsChunk<PaginatedSearchParams, ShortVodDto> {
        return ApiUtils.mapResponseToChunk(response, params, MoviesSearchParamsPaging)
    }
}
