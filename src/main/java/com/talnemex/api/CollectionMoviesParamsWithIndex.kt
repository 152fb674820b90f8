package com.talnemex.api

import com.talnemex.v3.items.params.CollectionItemsParams

/**
 * Copies collection params with only the offset replaced; the input params stay unchanged.
 */
internal object CollectionMoviesParamsWithIndex : (CollectionItemsParams, Int) -> CollectionItemsParams {
    override fun invoke(params: CollectionItemsParams, page: Int) = params.copy(offset = page)
}
