/*
 * Supplies `LastLoadedItemCache` with the on-air channel list, keyed by the list of favorite
 * channel ids. `load` fetches through a `GetOnAirChannelsInteractor`, passing the favorites as ids
 * to exclude, and maps the response to its items.
 */
package com.talnemex.cache

import com.talnemex.v3.interactors.channels.GetOnAirChannelsInteractor
import com.talnemex.v3.items.OnAirChannelItem
import com.talnemex.v3.items.params.ChannelsParams
import rx.Single

object LastLoadedAllChannelsCache : LastLoadedItemCache<List<OnAirChannelItem>, List<String>>() {
    private var currentChannelsIteractor: GetOnAirChannelsInteractor? = null
    private var currentFavoritesIds: List<String>? = null

    override fun load(favoriteIds: List<String>): Single<List<OnAirChannelItem>> =
            getOnAirChannelsInteractor(favoriteIds)
                    .interact(getParams(favoriteIds))
                    .map { it.items }

    // Reuses the interactor while the favorite ids stay the same
    private fun getOnAirChannelsInteractor(favoriteIds: List<String>) =
            (currentChannelsIteractor?.takeIf { currentFavoritesIds == favoriteIds } ?: GetOnAirChannelsInteractor())
                    .also {
                        // Both fields are overwritten on every call, so a call with different ids
                        // replaces the stored interactor. List equality compares elements in
                        // order: `[a, b]` followed by `[a, b]` reuses the interactor, while `[b,
                        // a]` creates a new one.
                        currentFavoritesIds = favoriteIds
                        currentChannelsIteractor = it
                    }

    /**
     * The favorites go into `channelIdsExcluded`, so the result holds channels other than the
     * favorites, with their events.
     */
    private fun getParams(favoriteIds: List<String>) = ChannelsParams(
            channelIdsExcluded = favoriteIds,
            withEvents = true,
            withAllChannels = true
    )
}
