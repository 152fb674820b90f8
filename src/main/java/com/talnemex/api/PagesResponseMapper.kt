/*
 * Returns the page list held by the response unchanged, as the same list object.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.PageDto
import rx.functions.Func1

internal object PagesResponseMapper : Func1<ListItemsResponse<PageDto>, List<PageDto>> {
    override fun call(response: ListItemsResponse<PageDto>): List<PageDto> {
        return response.data
    }
}
