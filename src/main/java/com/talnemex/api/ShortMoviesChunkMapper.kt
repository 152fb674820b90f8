/*
 * Maps a short-movie list response to an ItemsChunk through ApiUtils.mapResponseToChunk, passing
 * ShortMoviesParamsWithOffset as the function that rebuilds params at a new offset.
 */
package com.talnemex.api

import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.v3.dto.ShortVodDto
import com.talnemex.v3.items.params.VodParams
import rx.functions.Func1

internal class ShortMoviesChunkMapper(
    private val params: VodParams
) : Func1<ListItemsResponse<ShortVodDto>, ItemsChunk<VodParams, ShortVodDto>> {
    override fun call(response: ListItemsResponse<ShortVodDto>) =
        ApiUtils.mapResponseToChunk(response, params, ShortMoviesParamsWithOffset)
}
