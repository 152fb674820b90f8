package com.talnemex.api

import com.talnemex.v3.items.params.ProductItemsParams

/**
 * Returns a copy of the params with only the page replaced, for requesting a given page.
 */
internal object ProductSeriesParamsCopier : (ProductItemsParams, Int) -> ProductItemsParams {
    override fun invoke(oldParams: ProductItemsParams, pageNumber: Int): ProductItemsParams =
        oldParams.copy(page = pageNumber)
}
