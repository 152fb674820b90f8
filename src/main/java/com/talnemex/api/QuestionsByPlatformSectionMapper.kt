/*
 * Returns the question list carried by a list response, with no filtering or reordering.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.QuestionDto

import rx.functions.Func1

internal object QuestionsByPlatformSectionMapper :
    Func1<ListItemsResponse<QuestionDto>, List<QuestionDto>> {
    /**
     * The body matches that of QuestionsByPlatformMapper.
     */
    override fun call(response: ListItemsResponse<QuestionDto>): List<QuestionDto> = response.data
}
