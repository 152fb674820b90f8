/*
 * Match details contract: the view renders the match with its watch availability, exposes a PIN
 * code validator view and can open the player; the presenter only plays.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.MatchDetailsItem
import com.talnemex.v3.items.WatchAvailabilityState

object MatchDetails {

    interface View {
        val pinCodeValidatorView: PinCodeValidator.View

        fun goToPlayer(content: ContentIdentity)

        fun renderState(state: State)
    }

    interface Presenter {
        fun play()
    }

    data class State(
        val item: MatchDetailsItem,
        val availability: WatchAvailabilityState
    )
}
