/*
 * Unwraps a suggestions list response into its data list, which is returned as is and never
 * filtered.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.SearchSuggestionDto
import rx.functions.Func1

object SearchSuggestionsMapper : Func1<ListItemsResponse<SearchSuggestionDto>, List<SearchSuggestionDto>> {
    override fun call(response: ListItemsResponse<SearchSuggestionDto>) = response.data
}
