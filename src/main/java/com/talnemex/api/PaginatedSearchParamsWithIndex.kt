package com.talnemex.api

import com.talnemex.v3.items.params.PaginatedSearchParams

/**
 * Copies search params with only the offset replaced; the input params stay unchanged.
 */
internal object PaginatedSearchParamsWithIndex : (PaginatedSearchParams, Int) -> PaginatedSearchParams {
    override fun invoke(params: PaginatedSearchParams, page: Int) = params.copy(offset = page)
}
