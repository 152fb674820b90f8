/*
 * Unwraps a match list response for an Rx map step, returning its data list as it is.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.MatchDto

import rx.functions.Func1

internal object AllMatchesByIdsMapper : Func1<ListItemsResponse<MatchDto>, List<MatchDto>> {
    override fun call(response: ListItemsResponse<MatchDto>) = response.data
}
