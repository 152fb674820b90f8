/*
 * Loads the details of the event whose id is given at construction each time a view attaches, and
 * passes every state the interactor delivers to the view's renderState.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.EventDetails
import com.talnemex.v3.interactors.events.GetEventDetailsInteractor

class EventDetailsPresenter(private val eventId: String) : MvpPresenter<EventDetails.View>(),
    EventDetails.Presenter {
    private val getEvent = GetEventDetailsInteractor()

    override fun onViewAttached() {
        super.onViewAttached()
        runWhileViewAttached(
            getEvent.toTask(eventId) { view?.renderState(it) }
        )
    }
}
