/*
 * Returns the global search VOD results from a list response as they arrive.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.GlobalSearchVodDto

import rx.functions.Func1

internal object SeriesGlobalSearchResultMapper :
    Func1<ListItemsResponse<GlobalSearchVodDto>, List<GlobalSearchVodDto>> {
    /**
     * No paging is applied, unlike SeriesSearchResultMapper, which builds chunks.
     */
    override fun call(response: ListItemsResponse<GlobalSearchVodDto>): List<GlobalSearchVodDto> = response.data
}
