/*
 * Contract for series details: the view renders a State, can open the player and hands out a
 * pin-code validator view, while the presenter plays the next episode.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.EpisodeInSeriesItem
import com.talnemex.v3.items.SeriesDetailsItem
import com.talnemex.v3.items.WatchAvailabilityState

object SeriesDetails {
    interface View {
        fun renderState(state: State)
        fun goToPlayer(content: ContentIdentity)
        fun getPinCodeValidatorView(): PinCodeValidator.View
    }

    interface Presenter {
        fun playNextEpisode()
    }

    /**
     * The screen can be opened from either a series id or an episode id.
     */
    sealed class Args {
        class SeriesId(val id: String) : Args()
        class EpisodeId(val id: String) : Args()
    }

    /**
     * nextEpisode is nullable, and its availability travels alongside it.
     */
    data class State(
            val item: SeriesDetailsItem,
            val nextEpisode: EpisodeInSeriesItem?,
            val nextEpisodeAvailability: WatchAvailabilityState
    )
}
