/*
 * Reduced channel details contract: the view renders a stub item and the presenter only toggles
 * favorites.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.ChannelDetailsStubItem

object ChannelDetailsStub {

    interface View {
        fun renderState(state: ChannelDetailsStubItem)
    }

    interface Presenter {
        fun addToFavorites()
        fun removeFromFavorites()
    }
}
