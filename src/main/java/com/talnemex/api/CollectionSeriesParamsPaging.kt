package com.talnemex.api

import com.talnemex.v3.items.params.CollectionItemsParams

/**
 * Paging step for collection series: returns the params with only the offset replaced.
 */
internal object CollectionSeriesParamsPaging : Function2<CollectionItemsParams, Int, CollectionItemsParams> {
    override fun invoke(params: CollectionItemsParams, page: Int): CollectionItemsParams {
        return params.copy(offset = page)
    }
}
