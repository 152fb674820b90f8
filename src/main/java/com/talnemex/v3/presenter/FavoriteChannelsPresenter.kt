/*
 * Lists the user's favourite channels. It observes the favourite channel ids, and whenever that id
 * list changes it builds a paginated list-state interactor for those ids and hands it to the base
 * ItemsListPresenter.
 */
package com.talnemex.v3.presenter

import com.talnemex.incremental.list.interactors.ObserveItemsListStateInteractor
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.interactors.favorites.GetChannelsByIdsInteractor
import com.talnemex.v3.interactors.favorites.ObserveFavoriteChannelIdsInteractor
import com.talnemex.v3.items.params.PaginatedByIdsParams

class FavoriteChannelsPresenter : ItemsListPresenter() {
    private var lastFavoriteIds: List<String>? = null
    private val observeFavoriteIds = ObserveFavoriteChannelIdsInteractor()
    override fun onViewAttached() {
        super.onViewAttached()
        runWhileViewAttached(
            observeFavoriteIds.toTask { ids ->
                if (lastFavoriteIds != ids) {
                    // An emission equal to the previous list, for example on a reattach, causes no
                    // rebuild; lists compare by content and order.
                    lastFavoriteIds = ids
                    recreateListLoadingInteractors()
                }
            }
        )
    }

    private fun recreateListLoadingInteractors() {
        lastFavoriteIds?.let { ids ->
            setListItemsStateInteractor(
                ObserveItemsListStateInteractor(
                    GetChannelsByIdsInteractor(),
                    PaginatedByIdsParams(ids)
                )
            )
        }
    }
}
