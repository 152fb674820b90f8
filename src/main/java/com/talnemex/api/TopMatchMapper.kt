/*
 * Unwraps a top-match list response into its data list for an RxJava map step.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.TopMatchDto
import rx.functions.Func1

object TopMatchMapper : Func1<ListItemsResponse<TopMatchDto>, List<TopMatchDto>> {
    override fun call(response: ListItemsResponse<TopMatchDto>) = response.data
}
