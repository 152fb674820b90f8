/*
 * Returns the response's filter option list itself, with no copy or filtering, so an empty list
 * stays empty.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ItemWithNameDto
import rx.functions.Func1

internal object FilterOptionsResponseMapper : Func1<ListItemsResponse<ItemWithNameDto>, List<ItemWithNameDto>> {
    override fun call(response: ListItemsResponse<ItemWithNameDto>): List<ItemWithNameDto> {
        return response.data
    }
}
