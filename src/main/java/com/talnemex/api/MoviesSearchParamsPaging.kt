package com.talnemex.api

import com.talnemex.v3.items.params.PaginatedSearchParams

/**
 * Paging step for movie search: only the offset changes.
 */
internal object MoviesSearchParamsPaging : Function2<PaginatedSearchParams, Int, PaginatedSearchParams> {
    override fun invoke(params: PaginatedSearchParams, page: Int): PaginatedSearchParams {
        return params.copy(offset = page)
    }
}
