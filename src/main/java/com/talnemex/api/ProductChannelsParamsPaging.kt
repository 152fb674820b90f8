package com.talnemex.api

import com.talnemex.v3.items.params.ProductItemsParams

/**
 * Paging step for product channels, replacing only the offset.
 */
internal object ProductChannelsParamsPaging : Function2<ProductItemsParams, Int, ProductItemsParams> {
    override fun invoke(params: ProductItemsParams, page: Int): ProductItemsParams {
        return params.copy(offset = page)
    }
}
