/*
 * Drives the stub screen for one channel id. When a view attaches, it observes the channel's state
 * and pushes each item to the view. Favorite add and remove requests go to
 * ChannelsFavoritesManager.
 */
package com.talnemex.smartphone.screens.channelDetailsStub

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.entities.ChannelsFavoritesManager
import com.talnemex.v3.interactors.channels.ObserveChannelDetailsStubInteractor

class ChannelDetailsStubPresenter(private val channelId: String) :
        MvpPresenter<ChannelDetailsStub.View>(), ChannelDetailsStub.Presenter {

    private val observeState = ObserveChannelDetailsStubInteractor(channelId)

    override fun onViewAttached() {
        super.onViewAttached()
        // The subscription starts on attach and runs only while the view is attached. The view?.
        // call skips rendering if no view is present.
        observeState.toTask {
            view?.renderState(it)
        }.runWhileViewAttached()
    }

    /**
     * The result is not handled here, and the task is bound to the view's attachment like the
     * others.
     */
    override fun addToFavorites() {
        ChannelsFavoritesManager.addToFavorites(channelId).toTask()
                .runWhileViewAttached()
    }

    override fun removeFromFavorites() {
        ChannelsFavoritesManager.removeFromFavorites(channelId).toTask()
                .runWhileViewAttached()
    }
}
