/*
 * Shows a channel list narrowed by a user filter and by the user's favorite channel ids. A child
 * filter presenter reports filter changes through applyFilter, and a child list presenter does the
 * loading. While the view is attached, favorite ids are observed. Every change of filter or
 * favorites swaps in a fresh on-air channels interactor. No list is loaded until favorite ids have
 * arrived at least once.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.FilterableList
import com.talnemex.v3.interactors.channels.GetOnAirChannelsInteractor
import com.talnemex.v3.interactors.favorites.ObserveFavoriteChannelIdsInteractor
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.items.params.ChannelsParams

class FilterableChannelsListPresenter(predefinedFilter: ContentFilters = ContentFilters()) :
    MvpPresenter<FilterableList.View>(), FilterableList.Presenter {

    private val listPresenter = bindChildTo(ItemsListPresenter(), { it.listView })
    private val observeFavoriteIds = ObserveFavoriteChannelIdsInteractor()

    private var lastFilter: ContentFilters
    /**
     * Stays null until the first favorites emission, and while it is null no list is loaded.
     */
    private var lastFavoriteIds: List<String>? = null

    init {
        lastFilter = predefinedFilter
        bindChildTo(
            FilterPresenter(ContentType.CHANNELS, predefinedFilter, ::applyFilter),
            { it.filterView }
        )
        applyFilter(predefinedFilter)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        runWhileViewAttached(observeFavoriteIds.toTask { ids ->
            if (lastFavoriteIds != ids) {
                lastFavoriteIds = ids
                recreateListLoadingInteractors()
            }
        })
    }

    private fun applyFilter(filter: ContentFilters) {
        lastFilter = filter
        recreateListLoadingInteractors()
    }

    private fun recreateListLoadingInteractors() {
        // For example, the applyFilter call in init finds this null and does nothing, so the first
        // load comes with the first favorites emission.
        lastFavoriteIds?.let { favoriteIds ->
            val params = ChannelsParams(lastFilter, favoriteIds)
            listPresenter.setItemsChunkInteractor(GetOnAirChannelsInteractor(), params)
        }
    }
}
