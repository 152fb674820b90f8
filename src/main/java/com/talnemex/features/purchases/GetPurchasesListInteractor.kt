/*
 * Loads one page of the user's purchases and converts each item to Purchase, keeping the chunk's
 * paging shape.
 */
package com.talnemex.features.purchases

import com.talnemex.api.ApiSubscriptions
import com.talnemex.api.TokenAuthenticator
import com.talnemex.incremental.list.ItemsChunk
import com.talnemex.mvp.interactors.SingleInteractor
import com.talnemex.utils.ConfigManager
import com.talnemex.v3.items.params.PaginationParams
import rx.Single

object GetPurchasesListInteractor : SingleInteractor<ItemsChunk<PaginationParams, Purchase>, PaginationParams> {
    override fun interact(params: PaginationParams): Single<ItemsChunk<PaginationParams, Purchase>> =
        if (TokenAuthenticator.getInstance().isUserAuthorized &&
            ConfigManager.getInstance().config.purchasesEnabled
        ) {
            ApiSubscriptions().getPurchases(params).map { list -> list.mapItems { Purchase.from(it) } }
        } else {
            // An unauthorized user or disabled purchases yields an empty chunk without a network
            // call, so paging callers still get a valid result.
            Single.just(ItemsChunk(emptyList()))
        }
}
