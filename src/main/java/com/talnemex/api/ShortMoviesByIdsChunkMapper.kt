/*
 * Builds an ItemsChunk from one page of movies loaded by id, deriving the following params from
 * endIndex and the size of the id list.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.v3.dto.ShortVodDto
import com.talnemex.v3.items.params.PaginatedByIdsParams
import rx.functions.Func1

internal class ShortMoviesByIdsChunkMapper(
    private val params: PaginatedByIdsParams,
    private val endIndex: Int
) : Func1<ListItemsResponse<ShortVodDto>, ItemsChunk<PaginatedByIdsParams, ShortVodDto>> {
    /**
     * With 50 ids and endIndex 20, the second argument copies params with offset 20; once endIndex
     * reaches 50 it becomes null.
     */
    override fun call(response: ListItemsResponse<ShortVodDto>) = ItemsChunk(
        response.data,
        if (endIndex < params.ids.size) params.copy(offset = endIndex) else null,
        params.ids.size
    )
}
