/*
 * Cards screen contract: the view shows a list of cards, and the presenter deletes a given card.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.CardItem

object MyCards {

    interface View : ScreenView<List<CardItem>>

    interface Presenter {
        fun deleteCard(card: CardItem)
    }
}
