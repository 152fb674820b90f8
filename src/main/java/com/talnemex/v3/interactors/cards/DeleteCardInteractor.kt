/*
 * Deletes the given card by passing it to CardsManager.deleteCard and returning that call's
 * Completable unchanged.
 */
package com.talnemex.v3.interactors.cards

import com.talnemex.mvp.interactors.CompletableInteractor
import com.talnemex.v3.entities.CardsManager
import com.talnemex.v3.items.CardItem
import rx.Completable

class DeleteCardInteractor : CompletableInteractor<CardItem> {
    override fun interact(params: CardItem): Completable = CardsManager.deleteCard(params)
}
