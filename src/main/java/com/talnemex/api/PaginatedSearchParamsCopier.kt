package com.talnemex.api

import com.talnemex.v3.items.params.PaginatedSearchParams

/**
 * Returns a copy of the search params with only the offset replaced.
 */
internal object PaginatedSearchParamsCopier : (PaginatedSearchParams, Int) -> PaginatedSearchParams {
    override fun invoke(oldParams: PaginatedSearchParams, pageNumber: Int): PaginatedSearchParams =
        oldParams.copy(offset = pageNumber)
}
