/*
 * Streams the user's subscription list, refetching it on each change event from
 * SubscriptionsManager and reducing the result to one subscription per product id. Unauthorized
 * users get one empty list instead. switchMap drops an in-flight fetch when a newer change
 * arrives.
 */
package com.talnemex.v3.interactors.subscriptions

import com.talnemex.api.ApiSubscriptions
import com.talnemex.api.TokenAuthenticator
import com.talnemex.v3.entities.payments.SubscriptionsManager
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.items.WithTimestamp
import rx.Observable
import rx.Single
import java.util.HashMap

object ObserveSubscriptionsInteractor {
    fun observe(): Observable<WithTimestamp<List<SubscriptionItem>>> =
        if (TokenAuthenticator.getInstance().isUserAuthorized) {
            SubscriptionsManager
                .observeSubscriptionsChanged()
                .switchMap {
                    getSubscriptions()
                        .map { subscriptions -> WithTimestamp(it, subscriptions) }
                        .toObservable()
                }
        } else {
            // This emits once and completes, so a later login is not picked up by this stream.
            Observable.just(WithTimestamp(data = emptyList()))
        }

    internal fun getSubscriptions(): Single<List<SubscriptionItem>> =
        ApiSubscriptions().getSubscriptions()
            .map {
                SubscriptionItem.fromDtos(it, true).uniqueSubscriptions()
            }

    // One subscription per product: an active one is kept once stored,
    // otherwise an active or later-expiring one replaces the stored one.
    private fun List<SubscriptionItem>.uniqueSubscriptions(): List<SubscriptionItem> {
        val subscriptions = HashMap<String, SubscriptionItem>()
        this.forEach { subscription ->
            val stored = subscriptions[subscription.product.id]
            // A missing expiry counts as 0, so a dated inactive subscription replaces an undated
            // one. For example, a stored inactive subscription with expiry 100 is replaced by a
            // new one with expiry 200.
            val storedTime = stored?.expiresAt?.time ?: 0L
            val storedTimeNew = subscription.expiresAt?.time ?: 0L
            if (
                stored == null ||
                (!stored.isActive && subscription.isActive) ||
                (!stored.isActive && storedTime < storedTimeNew)
            ) {
                subscriptions[subscription.product.id] = subscription
            }
        }
        // The result follows HashMap iteration order, not the order the API returned.
        return subscriptions.values.toList()
    }
}
