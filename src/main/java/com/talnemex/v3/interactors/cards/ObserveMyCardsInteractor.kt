/*
 * Exposes the user's card list as an Observable by forwarding to CardsManager.observeBoundCards;
 * the NoParams argument is not used.
 */
package com.talnemex.v3.interactors.cards

import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.entities.CardsManager
import com.talnemex.v3.items.CardItem
import rx.Observable

class ObserveMyCardsInteractor : ObservableInteractor<List<CardItem>, NoParams> {
    override fun interact(params: NoParams): Observable<List<CardItem>> = CardsManager.observeBoundCards()
}
