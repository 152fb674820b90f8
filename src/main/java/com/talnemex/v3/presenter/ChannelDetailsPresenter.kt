/*
 * Presents one channel's details: once a view attaches it observes the channel's state, keeps the
 * newest copy and renders it, and sends favorite changes to the shared favorites manager. Playing
 * reads that cached state and goes through the child PIN validator first when the channel reports
 * that a PIN is required.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.ChannelDetails
import com.talnemex.v3.entities.ChannelsFavoritesManager
import com.talnemex.v3.interactors.channels.ObserveChannelDetailsByIdInteractor
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.WatchAvailabilityState

class ChannelDetailsPresenter(val channelId: String) : MvpPresenter<ChannelDetails.View>(), ChannelDetails.Presenter {
    private val pinCodeValidatorPresenter = PinCodeValidatorPresenter().bindChildTo { pinCodeValidatorView }

    /**
     * Newest observed state, read by play(); it stays null until the first emission arrives.
     */
    private var lastState: ChannelDetails.State? = null
    private val observeState = ObserveChannelDetailsByIdInteractor()

    override fun onViewAttached() {
        super.onViewAttached()
        runWhileViewAttached(observeState.toTask(channelId) { state ->
            lastState = state
            view?.renderState(state)
        })
    }

    override fun addToFavorites() {
        runWhileViewAttached(ChannelsFavoritesManager.addToFavorites(channelId).toTask())
    }

    override fun removeFromFavorites() {
        runWhileViewAttached(ChannelsFavoritesManager.removeFromFavorites(channelId).toTask())
    }

    override fun play() {
        val state = lastState?.availability
        // Only a ReadyToWatch availability can require a PIN; any other availability, or no state
        // yet, leads straight to playback.
        val pinRequired = (state as? WatchAvailabilityState.ReadyToWatch)?.pinRequired ?: false
        if (pinRequired) {
            pinCodeValidatorPresenter.validatePin {
                view?.goToPlayer(ContentIdentity.channel(channelId))
            }
        } else {
            view?.goToPlayer(ContentIdentity.channel(channelId))
        }
    }
}
