/*
 * Builds a chunk for paging through a fixed list of channel ids, reporting the id count as the
 * possible total.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.v3.dto.ShortChannelDto
import com.talnemex.v3.items.params.PaginatedByIdsParams

import rx.functions.Func1

/**
 * With 10 ids and endIndex 4, the next params are params with offset 4; with endIndex 10 there are
 * none.
 */
internal class ShortChannelsByIdsChunkMapper(
    private val params: PaginatedByIdsParams,
    private val endIndex: Int
) : Func1<ListItemsResponse<ShortChannelDto>, ItemsChunk<PaginatedByIdsParams, ShortChannelDto>> {
    // Next chunk params exist only while there are ids left after endIndex.
    override fun call(response: ListItemsResponse<ShortChannelDto>) = ItemsChunk(
        items = response.data,
        nextChunkParams = (if (endIndex < params.ids.size) params else null)?.copy(offset = endIndex),
        possibleTotalCount = params.ids.size
    )
}
