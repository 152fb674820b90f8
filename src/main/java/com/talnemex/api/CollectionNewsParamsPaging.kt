package com.talnemex.api

import com.talnemex.v3.items.params.CollectionItemsParams

/**
 * Paging step for collection news: gives the params for a given offset, changing only the
 * offset.
 */
internal object CollectionNewsParamsPaging : Function2<CollectionItemsParams, Int, CollectionItemsParams> {
    override fun invoke(params: CollectionItemsParams, page: Int): CollectionItemsParams {
        return params.copy(offset = page)
    }
}
