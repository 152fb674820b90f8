/*
 * Returns the short blackout list from a list response.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortBlackoutDto

import rx.functions.Func1

internal object ShortBlackoutsMapper : Func1<ListItemsResponse<ShortBlackoutDto>, List<ShortBlackoutDto>> {
    override fun call(response: ListItemsResponse<ShortBlackoutDto>): List<ShortBlackoutDto> {
        // The list is returned as the response holds it, without filtering.
        return response.data
    }
}
