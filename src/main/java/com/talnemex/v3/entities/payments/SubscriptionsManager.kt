/*
 * Tracks which items are being unsubscribed and emits timestamps when that set or the user's
 * subscriptions may have changed. unsubscribe() adds the id to a shared synchronized set and emits
 * a start tick on subscribe. On success or error it removes the id and emits a completion tick.
 * The observers turn these ticks into snapshots of the set, or merge them with user changes and
 * completed payments.
 */
package com.talnemex.v3.entities.payments

import com.talnemex.api.ApiSubscriptions
import com.talnemex.kotlin.extensions.rx.keepAliveWhenUnsubscribed
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.v3.entities.utils.AuthStatus
import com.talnemex.v3.items.WithTimestamp
import rx.Completable
import rx.Observable
import rx.subjects.PublishSubject
import java.util.Collections
import java.util.HashSet

object SubscriptionsManager {

    private val unsubscribingIds = Collections.synchronizedSet(HashSet<String>())
    private val onUnsubscribeStarted = PublishSubject.create<Long>()
    private val onUnsubscribeCompleted = PublishSubject.create<Long>()

    init {
        // Pending unsubscriptions belong to the previous user
        AuthStatus.observeUserChanges().subscribeBy { unsubscribingIds.clear() }
    }

    fun unsubscribe(itemId: String): Completable = ApiSubscriptions().unsubscribe(itemId)
        .toCompletable()
        .doOnSubscribe { onStartUnsubscribe(itemId) }
        .doOnError { onCompleteUnsubscribe(itemId) }
        .doOnCompleted { onCompleteUnsubscribe(itemId) }
        .keepAliveWhenUnsubscribed()

    /**
     * Each tick, plus an initial one, becomes a copy of the id set taken at that moment, so later
     * changes do not alter an emitted snapshot.
     */
    fun observePendingUnsubscriptions(): Observable<WithTimestamp<Set<String>>> =
        onUnsubscribeStarted.mergeWith(onUnsubscribeCompleted)
            .startWith(System.currentTimeMillis())
            .map { WithTimestamp(it, HashSet(unsubscribingIds)) }

    fun observeSubscriptionsChanged(): Observable<Long> = AuthStatus.observeUserChanges()
        .mergeWith(onUnsubscribeCompleted)
        .mergeWith(PaymentPendingsManager.observePaymentCompleted().map { it.timestamp })
        .startWith(System.currentTimeMillis())
        .distinctUntilChanged()

    private fun onStartUnsubscribe(id: String) {
        unsubscribingIds.add(id)
        onUnsubscribeStarted.onNext(System.currentTimeMillis())
    }

    /**
     * Because of the contains check, a repeated completion for an id, or one that arrives after a
     * user change cleared the set, emits nothing.
     */
    private fun onCompleteUnsubscribe(id: String) {
        if (unsubscribingIds.contains(id)) {
            unsubscribingIds.remove(id)
            onUnsubscribeCompleted.onNext(System.currentTimeMillis())
        }
    }
}
