/*
 * Contract linking a view that renders one ChannelDetailsStubItem to a presenter that toggles
 * favorites.
 */
package com.talnemex.smartphone.screens.channelDetailsStub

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
