/*
 * Streams purchase statuses keyed by content id and refetches them on each subscription change.
 * Empty input or disabled purchases give a single empty map.
 */
package com.talnemex.features.purchases

import com.talnemex.api.Api
import com.talnemex.api.TokenAuthenticator
import com.talnemex.utils.ConfigManager
import com.talnemex.v3.entities.payments.SubscriptionsManager
import com.talnemex.v3.items.ContentToPurchase
import rx.Observable

object ObservePurchaseStatusesInteractor {
    fun observe(contents: List<ContentToPurchase>): Observable<Map<String, PurchaseStatus>> =
        if (contents.isNotEmpty() && ConfigManager.getInstance().config.purchasesEnabled) {
            SubscriptionsManager.observeSubscriptionsChanged()
                .switchMap {
                    if (TokenAuthenticator.getInstance().isUserAuthorized) {
                        Api().getExtendedAccesses(contents)
                            .map { PurchaseStatus.fromDtoMapByContentId(it) }
                            .toObservable()
                    } else {
                        Observable.just(emptyMap())
                    }
                }
        } else {
            Observable.just(emptyMap())
        }
}
