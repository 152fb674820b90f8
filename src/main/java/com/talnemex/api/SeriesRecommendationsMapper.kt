/*
 * Returns the recommendation VOD list carried by a list response.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.LeanbackRecommendationsVodDto

import rx.functions.Func1

internal object SeriesRecommendationsMapper :
    Func1<ListItemsResponse<LeanbackRecommendationsVodDto>, List<LeanbackRecommendationsVodDto>> {
    /**
     * Nothing is filtered or reordered, so the order is whatever the response data holds.
     */
    override fun call(response: ListItemsResponse<LeanbackRecommendationsVodDto>): List<LeanbackRecommendationsVodDto> =
        response.data
}
