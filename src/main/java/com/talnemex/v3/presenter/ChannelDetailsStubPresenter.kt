/*
 * Renders each state from the stub interactor once a view attaches; the interactor is bound to the
 * channel id at construction. Favorite actions go straight to the shared favorites manager, and
 * there is no playback path.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.ChannelDetailsStub
import com.talnemex.v3.entities.ChannelsFavoritesManager
import com.talnemex.v3.interactors.channels.ObserveChannelDetailsStubInteractor

class ChannelDetailsStubPresenter(private val channelId: String) : MvpPresenter<ChannelDetailsStub.View>(),
    ChannelDetailsStub.Presenter {
    private val observeState = ObserveChannelDetailsStubInteractor(channelId)

    override fun onViewAttached() {
        super.onViewAttached()
        runWhileViewAttached(observeState.toTask {
            view?.renderState(it)
        })
    }

    override fun addToFavorites() {
        runWhileViewAttached(ChannelsFavoritesManager.addToFavorites(channelId).toTask())
    }

    override fun removeFromFavorites() {
        runWhileViewAttached(ChannelsFavoritesManager.removeFromFavorites(channelId).toTask())
    }
}
