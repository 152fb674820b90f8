package com.talnemex.api

import com.talnemex.v3.items.params.PaginatedSearchParams

/**
 * Paging step for event search: only the offset differs from the input params.
 */
internal object EventsSearchParamsPaging : Function2<PaginatedSearchParams, Int, PaginatedSearchParams> {
    override fun invoke(params: PaginatedSearchParams, page: Int): PaginatedSearchParams {
        return params.copy(offset = page)
    }
}
