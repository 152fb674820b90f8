/*
 * Block-page contract: the view exposes a Router and renders a list of untyped items that may
 * instead be offline or loading, and the presenter handles reminder toggles and positive or
 * negative votes on a vote offer.
 */
package com.talnemex.v3.contracts

import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.v3.items.ProgramEventInfoItem
import com.talnemex.v3.items.VoteOfferState
import com.talnemex.v3.navigation.Router

object BlocksPage {
    interface View {
        val router: Router

        fun renderState(state: MayOfflineOrLoading<List<Any>>)
    }

    interface Presenter {
        fun toggleReminder(event: ProgramEventInfoItem)
        fun onPositiveVoteClick(state: VoteOfferState)
        fun onNegativeVoteClick(state: VoteOfferState)
    }
}
