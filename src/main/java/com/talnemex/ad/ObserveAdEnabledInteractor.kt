/*
 * Emits, as a stream of booleans, whether ads should be shown. When the ads_enabled resource is
 * false or forceDisable is set, it emits false once. Otherwise it loads, through a per-instance
 * cache, the set of product ids that include the ad-disabling add-on. It then compares that set
 * against the user's subscriptions on each subscription change, dropping repeated values.
 */
package com.talnemex.ad

import com.talnemex.api.ApiSubscriptions
import com.talnemex.api.TokenAuthenticator
import com.talnemex.app.TvApplication
import com.talnemex.lib.R
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.utils.ConfigManager
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.entities.payments.SubscriptionsManager
import com.talnemex.v3.items.SubscriptionItem
import rx.Observable
import rx.Single

class ObserveAdEnabledInteractor(private val forceDisable: Boolean = false) : ObservableInteractor<Boolean, NoParams> {

    /**
     * Read once at construction, so later resource changes have no effect on this instance.
     */
    private val adEnabled: Boolean =
        if (!forceDisable)
            TvApplication.getInstance().resources.getBoolean(R.bool.ads_enabled)
        else
            false

    private val productIdsWithAddOnCache = RxSingleCache(
            create = {
                ConfigManager.getInstance().configAsync
                        .toSingle()
                        .flatMap { config ->
                            if (config.adsDisableProductId.isEmpty()) {
                                // No configured add-on product means nothing can turn ads off,
                                // which makes interact emit true.
                                Single.just(emptySet())
                            } else {
                                ApiSubscriptions().getProductsWithAddOn(config.adsDisableProductId)
                                        .map { products -> products.map { it.id }.toSet() }
                            }
                        }
            }
    )

    override fun interact(params: NoParams): Observable<Boolean> {
        if (!adEnabled) {
            return Observable.just(false)
        } else {
            return productIdsWithAddOnCache.get()
                    .toObservable()
                    .flatMap { productIds ->
                        if (!productIds.isEmpty())
                            checkSubscription(productIds)
                        else
                            Observable.just(true)
                    }
                    .distinctUntilChanged()
        }
    }

    private fun checkSubscription(productIds: Set<String>): Observable<Boolean> {
        // Each change event refetches subscriptions; for product ids {p1}, a subscription to p2
        // yields true and one to p1 yields false, while any error emits false and ends the stream.
        return SubscriptionsManager.observeSubscriptionsChanged()
                .flatMap {
                    // An unauthorized user counts as having no subscriptions, so ads stay on.
                    if (TokenAuthenticator.getInstance().isUserAuthorized)
                        ApiSubscriptions().getSubscriptions()
                                .map { dtos -> SubscriptionItem.fromDtos(dtos, true) }
                                .toObservable()
                    else
                        Observable.just(emptyList<SubscriptionItem>())
                }
                .map { it.none { productIds.contains(it.product.id) } }
                .onErrorReturn { false }
    }
}
