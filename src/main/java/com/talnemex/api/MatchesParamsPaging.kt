package com.talnemex.api

import com.talnemex.v3.items.params.MatchesParams

/**
 * Paging step for matches, replacing only the offset.
 */
internal object MatchesParamsPaging : Function2<MatchesParams, Int, MatchesParams> {
    override fun invoke(params: MatchesParams, page: Int): MatchesParams {
        return params.copy(offset = page)
    }
}
