/*
 * Channel details contract: the view renders one State and can open the player or a PIN validator
 * sub-view, while the presenter handles favorites and playback.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.ChannelDetailsItem
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.WatchAvailabilityState

object ChannelDetails {

    interface View {
        fun renderState(state: State)
        val pinCodeValidatorView: PinCodeValidator.View
        fun goToPlayer(content: ContentIdentity)
    }

    interface Presenter {
        fun addToFavorites()
        fun removeFromFavorites()
        fun play()
    }

    /**
     * Data class, so equality and copy cover both details and availability.
     */
    data class State(
            val details: ChannelDetailsItem,
            val availability: WatchAvailabilityState
    )
}
