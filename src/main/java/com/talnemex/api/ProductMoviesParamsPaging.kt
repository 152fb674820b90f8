package com.talnemex.api

import com.talnemex.v3.items.params.ProductItemsParams

/**
 * Paging step for product movies: only the page field differs.
 */
internal object ProductMoviesParamsPaging : Function2<ProductItemsParams, Int, ProductItemsParams> {
    override fun invoke(params: ProductItemsParams, page: Int): ProductItemsParams {
        return params.copy(page = page)
    }
}
