/*
 * Tracks changes to the user's bound payment cards and reloads them from the API. Card payments,
 * card deletions and user changes all feed one change stream, and each change starts a fresh
 * request.
 */
package com.talnemex.v3.entities

import com.talnemex.api.ApiSubscriptions
import com.talnemex.v3.entities.utils.AuthStatus
import com.talnemex.v3.items.CardItem
import rx.Completable
import rx.Observable
import rx.subjects.PublishSubject

object CardsManager {

    private val subject = PublishSubject.create<Long>()

    fun onNewCardPaymentCompleted() = onCardsListChanged()

    private fun onCardsListChanged() = subject.onNext(System.currentTimeMillis())

    fun observeCardsChanges(): Observable<Long> = subject.mergeWith(AuthStatus.observeUserChanges())

    fun observeBoundCards(): Observable<List<CardItem>> = observeCardsChanges()
            .startWith(System.currentTimeMillis())
            .switchMap {
                ApiSubscriptions().paymentMethods
                        .map { it.data.map(CardItem::fromData).filterNotNull() }
            }

    fun deleteCard(item: CardItem): Completable = ApiSubscriptions().deletePaymentMethod(item.id)
            .toCompletable()
            .doOnCompleted { onCardsListChanged() }
}
