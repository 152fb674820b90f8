/*
 * Builds a TV guide page from a child guide presenter and a channel filter presenter, and feeds
 * the guide a channel list that starts with the favorite channels. While the view is attached,
 * favorite ids are observed. Each change in favorites or filters rebuilds the channel interactor
 * from the latest filters and favorites and hands it to the guide presenter.
 */
package com.talnemex.v3.presenter

import com.talnemex.incremental.list.interactors.ObserveItemsListStateInteractor
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contracts.TvGuidePage
import com.talnemex.v3.interactors.channels.GetChannelsInteractor
import com.talnemex.v3.interactors.favorites.ObserveFavoriteChannelIdsInteractor
import com.talnemex.v3.interactors.list.ObserveItemsListStateWithContentUpdatesInteractor
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.items.params.ChannelsParams

class TvGuidePagePresenter(predefinedFilters: ContentFilters) : MvpPresenter<TvGuidePage.View>(), TvGuidePage.Presenter {
    private val tvGuidePresenter = bindChildTo(TvGuidePresenter(), { tvGuideView })

    /**
     * The filter callback also rebuilds channels, but it does nothing until favorite ids have
     * arrived at least once.
     */
    val filterPresenter = bindChildTo(FilterPresenter(ContentType.CHANNELS, predefinedFilters) { recreateChannelsInteractor() }, { filterView })

    private val observeFavoriteIds = ObserveFavoriteChannelIdsInteractor()

    /**
     * Null means favorites have not been received yet; otherwise it holds the last list and is
     * used to skip repeated emissions.
     */
    private var lastFavoriteIds: List<String>? = null

    override fun onViewAttached() {
        super.onViewAttached()
        runWhileViewAttached(observeFavoriteIds.toTask {
            // Kotlin list equality is structural, so re-emitting the same ids in the same order
            // does not rebuild the channels.
            if (lastFavoriteIds != it) {
                lastFavoriteIds = it
                recreateChannelsInteractor()
            }
        })
    }

    // Channels are only loaded once favorite ids are known
    private fun recreateChannelsInteractor() {
        val favoriteIds = lastFavoriteIds ?: return
        // Each call builds a fresh interactor chain, reading the filters at call time.
        tvGuidePresenter.setChannelsInteractor(ObserveItemsListStateWithContentUpdatesInteractor(
                itemsListStateInteractor = ObserveItemsListStateInteractor(
                        GetChannelsInteractor(),
                        ChannelsParams(filter = filterPresenter.lastFilters, startWithIds = favoriteIds)
                )
        ))
    }
}
