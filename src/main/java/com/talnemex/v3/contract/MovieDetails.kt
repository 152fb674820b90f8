/*
 * Movie details contract: the view renders state, exposes a PIN code validator view and can open
 * the player for a content identity, and the presenter plays and adds or removes bookmarks.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.MovieDetailsItem
import com.talnemex.v3.items.ShortMovieItem
import com.talnemex.v3.items.WatchAvailabilityState

object MovieDetails {

    interface View {
        val pinCodeValidatorView: PinCodeValidator.View

        fun goToPlayer(content: ContentIdentity)

        fun renderState(state: State)
    }

    interface Presenter {
        fun addToBookmarks()

        fun play()

        fun removeFromBookmarks()
    }

    /**
     * Bundles the movie, its watch availability and the recommended short movie items.
     */
    data class State(
        val item: MovieDetailsItem,
        val availability: WatchAvailabilityState,
        val recommended: List<ShortMovieItem>
    )
}
