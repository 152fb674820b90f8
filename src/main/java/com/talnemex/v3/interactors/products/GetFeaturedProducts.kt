/*
 * Loads a page of featured products. Each DTO becomes a full item when a banner can be built from
 * it, or a compact item otherwise, so the page mixes both types as Any.
 */
package com.talnemex.v3.interactors.products

import com.talnemex.api.ApiSubscriptions
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.v3.items.FeaturedProductBannerItem
import com.talnemex.v3.items.FeaturedProductCompactItem
import com.talnemex.v3.items.FeaturedProductFullItem
import com.talnemex.v3.items.params.PaginationParams
import rx.Single

class GetFeaturedProducts : GetChunkInteractor<PaginationParams, Any> {
    override fun interact(params: PaginationParams): Single<ItemsChunk<PaginationParams, Any>> {
        return ApiSubscriptions().getFeaturedProducts(params)
                .map {
                    // If the banner conversion or the full-item conversion yields null, the elvis
                    // operator falls back to the compact form.
                    it.mapItems { dto ->
                        FeaturedProductBannerItem.fromDto(dto)?.let { banner ->
                            FeaturedProductFullItem.fromDto(dto, banner)
                        } ?: FeaturedProductCompactItem.fromDto(dto)
                    }
                }
    }
}
