/*
 * Emits screen content pairing the current subscriptions with only the products not yet subscribed
 * to. It filters each emission of an inner interactor, whose products are loaded through
 * ApiSubscriptions and mapped to ProductItem.
 */
package com.talnemex.v3.interactors.subscriptions

import com.talnemex.api.ApiSubscriptions
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.SubscriptionsScreenContent

class ObserveSubscriptionsScreenStateInteractor : ObservableInteractor<SubscriptionsScreenContent, NoParams> {
    private val internalInteractor = ObserveSubscriptionsAndProductsInteractor(
        loadProducts = { ApiSubscriptions().getAllProducts().map { it.map { ProductItem.fromDto(it) } } })

    override fun interact(params: NoParams) = internalInteractor.interact(params).map {
        val existingSubscriptionsIds = it.subscriptions.map { it.product.id }
        // A product is dropped when any subscription references its id. For example, subscriptions
        // on A and B with products A, B and C leave only C.
        val notBoughtProducts = it.products.filterNot { existingSubscriptionsIds.contains(it.id) }
        SubscriptionsScreenContent(it.subscriptions, notBoughtProducts)
    }
}
