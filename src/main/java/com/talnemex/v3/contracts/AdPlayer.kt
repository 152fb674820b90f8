/*
 * Contract pairing an ad view that renders AdPlayerState with an empty presenter.
 */
package com.talnemex.v3.contracts

import com.talnemex.ad.AdPlayerState

object AdPlayer {

    interface View {
        fun renderState(state: AdPlayerState)
    }

    interface Presenter
}
