/*
 * Builds account options from three sources: whether any subscription products are available,
 * whether the user has bound cards, and the current profile's formatted phone. The availability
 * check sits in a cache in the companion object, so all instances share it. The cache is reset on
 * every user change that AuthStatus emits.
 */
package com.talnemex.v3.interactors.subscriptions

import com.talnemex.api.ApiSubscriptions
import com.talnemex.cache.ProfileCache
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.contract.AccountOptions
import com.talnemex.v3.entities.CardsManager
import com.talnemex.v3.entities.utils.AuthStatus

import rx.Observable

class AccountStatusesInteractor : ObservableInteractor<AccountOptions, NoParams> {

    companion object {
        private val subscriptionsCache = RxSingleCache(true) {
            ApiSubscriptions()
                .checkIsAnyProductsAvailable()
                .map { it }
        }

        /**
         * The subscription runs once, when the companion is first initialised, and is never
         * disposed, so the cache reset applies for the process lifetime.
         */
        init {
            AuthStatus.observeUserChanges().subscribeBy(onNext = {
                subscriptionsCache.reset()
            })
        }
    }

    /**
     * combineLatest emits only after all three sources have emitted once. A null profile yields a
     * null phone rather than an error.
     */
    override fun interact(params: NoParams): Observable<AccountOptions> =
        Observable.combineLatest(
            subscriptionsCache.get().toObservable(),
            hasMyCards(),
            ProfileCache.getCurrentProfile().toObservable()
        ) { subscriptionsAvailable, myCardsAvailable, item ->
            AccountOptions(item?.phoneFormatted, subscriptionsAvailable, myCardsAvailable)
        }

    /**
     * Any card error becomes false, so a card failure does not terminate the combined stream.
     */
    private fun hasMyCards() = CardsManager
        .observeBoundCards()
        .map { it.isNotEmpty() }
        .onErrorReturn { false }
}
