/*
 * Wraps the card-list interactor in ObserveScreenStateInteractor and passes each emitted screen
 * state to the view's showState. deleteCard hands the chosen card to DeleteCardInteractor.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.MyCards
import com.talnemex.v3.interactors.cards.DeleteCardInteractor
import com.talnemex.v3.interactors.cards.ObserveMyCardsInteractor
import com.talnemex.v3.interactors.core.ObserveScreenStateInteractor
import com.talnemex.v3.items.CardItem

class MyCardsPresenter : MvpPresenter<MyCards.View>(), MyCards.Presenter {
    /**
     * The card-list observer is given to the screen-state interactor, which produces the states
     * shown below.
     */
    private val observeScreen = ObserveScreenStateInteractor(
        observeContentInteractor = ObserveMyCardsInteractor()
    )
    private val delete = DeleteCardInteractor()

    override fun onViewAttached() {
        super.onViewAttached()

        runWhileViewAttached(observeScreen.toTask(onNext = {
            view?.showState(it)
        }))
    }

    override fun deleteCard(card: CardItem) {
        // Deleting does not touch the view itself. Any change on screen has to come through the
        // observed screen state.
        runWhileViewAttached(delete.toTask(card))
    }

}
