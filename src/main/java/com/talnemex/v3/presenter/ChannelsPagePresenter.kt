/*
 * Drives a channels page with two child lists, all channels and the channels on air now. Both load
 * with the same parameters, built from the current filter and the favorite channel ids. A new
 * filter or a changed favorites list rebuilds both loaders, and nothing loads until favorites have
 * been observed at least once.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.ChannelsPage
import com.talnemex.v3.interactors.channels.GetChannelsInteractor
import com.talnemex.v3.interactors.channels.GetOnAirChannelsInteractor
import com.talnemex.v3.interactors.favorites.ObserveFavoriteChannelIdsInteractor
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.items.params.ChannelsParams

class ChannelsPagePresenter(predefinedFilter: ContentFilters) : MvpPresenter<ChannelsPage.View>(), ChannelsPage.Presenter {
    private var lastFavoriteIds: List<String>? = null

    private val channelsPresenter = ItemsListPresenter().bindChildTo { channelsList }
    private val currentEpgPresenter = ItemsListPresenter().bindChildTo { currentEpgList }

    private var lastFilterInternal: ContentFilters = predefinedFilter
    val lastFilter: ContentFilters get() = lastFilterInternal

    private val observeFavoriteIds = ObserveFavoriteChannelIdsInteractor()

    init {
        // The child filter presenter reports user choices back through applyFilter. The call below
        // only records the predefined filter, because the favorite ids are still null.
        FilterPresenter(ContentType.CHANNELS, predefinedFilter, ::applyFilter)
            .bindChildTo { filter }
        applyFilter(predefinedFilter)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        runWhileViewAttached(observeFavoriteIds.toTask {
            // Skipping an equal list keeps both child lists from resetting when the favorites
            // re-emit unchanged.
            if (lastFavoriteIds != it) {
                lastFavoriteIds = it
                recreateListLoadingInteractors()
            }
        })
    }

    private fun applyFilter(filter: ContentFilters) {
        lastFilterInternal = filter
        recreateListLoadingInteractors()
    }

    private fun recreateListLoadingInteractors() {
        lastFavoriteIds?.let { ChannelsParams(lastFilterInternal, it) }?.let { params ->
            channelsPresenter.setItemsChunkInteractor(GetChannelsInteractor(), params)
            currentEpgPresenter.setItemsChunkInteractor(GetOnAirChannelsInteractor(), params)
        }
    }
}
