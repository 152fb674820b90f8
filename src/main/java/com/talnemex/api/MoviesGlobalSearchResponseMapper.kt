/*
 * Returns the global search movie list straight from the response as the same list object, without
 * paging, copying or filtering.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.GlobalSearchVodDto
import rx.functions.Func1

internal object MoviesGlobalSearchResponseMapper : Func1<ListItemsResponse<GlobalSearchVodDto>, List<GlobalSearchVodDto>> {
    override fun call(response: ListItemsResponse<GlobalSearchVodDto>): List<GlobalSearchVodDto> {
        return response.data
    }
}
