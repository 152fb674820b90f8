/*
 * Pulls the recommendation list out of a list response and returns that list itself. Unlike the
 * chunk mappers, it uses no params and no paging step.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.LeanbackRecommendationsVodDto
import rx.functions.Func1

internal object MoviesRecommendationsResponseMapper : Func1<ListItemsResponse<LeanbackRecommendationsVodDto>, List<LeanbackRecommendationsVodDto>> {
    override fun call(response: ListItemsResponse<LeanbackRecommendationsVodDto>): List<LeanbackRecommendationsVodDto> {
        return response.data
    }
}
