/*
 * Player contract: the presenter receives activity changes and playback position updates, while
 * the view accepts a State and a play request.
 */
package com.talnemex.v3.contracts

import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.PlaybackPosition
import com.talnemex.v3.items.RawEventItem

object Player {
    interface View {
        fun setState(state: State)
        fun play()
    }

    interface Presenter {
        fun onActive()
        fun onIdle()

        fun onPlaybackPositionChanged(position: PlaybackPosition)
    }

    /**
     * All three fields are nullable, so a state can carry content, the current event and a loading
     * identity in any combination, including none.
     */
    data class State(
        val content: PlayableContent?,
        val currentEvent: RawEventItem?,
        val loadingContent: ContentIdentity?
    )
}
