package com.talnemex.api

import com.talnemex.v3.items.params.ProductItemsParams

/**
 * Returns a copy of the params with only the offset replaced, for requesting the page at that offset.
 */
internal object ProductSeriesParamsCopier : (ProductItemsParams, Int) -> ProductItemsParams {
    override fun invoke(oldParams: ProductItemsParams, pageNumber: Int): ProductItemsParams =
        oldParams.copy(offset = pageNumber)
}
