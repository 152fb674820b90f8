/*
 * Maps a matches list response to an ItemsChunk through ApiUtils.mapResponseToChunk. It uses the
 * params given at construction and MatchesParamsPaging, which replaces only the offset.
 */
package com.talnemex.api

import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.v3.dto.MatchDto
import com.talnemex.v3.items.params.MatchesParams
import rx.functions.Func1

internal class MatchesChunkMapper(private val params: MatchesParams)
    : Func1<ListItemsResponse<MatchDto>, ItemsChunk<MatchesParams, MatchDto>> {
    /**
     * Uses the stored params, whatever request produced the response.
     */
    override fun call(response: ListItemsResponse<MatchDto>): ItemsChunk<MatchesParams, MatchDto> {
        return ApiUtils.mapResponseToChunk(response, params, MatchesParamsPaging)
    }
}
