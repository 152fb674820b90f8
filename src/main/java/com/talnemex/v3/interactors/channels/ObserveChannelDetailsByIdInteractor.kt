/*
 * Builds a live details state for one channel id. The cached channel item is fetched first and
 * then combined with its watch-availability status, its events grouped by day and its favorite
 * flag. combineLatest emits a new State whenever any of these sources emits, with a copy of the
 * item carrying the latest favorite flag and events.
 */
package com.talnemex.v3.interactors.channels

import com.talnemex.cache.ChannelsDetailsCache
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.contract.ChannelDetails
import com.talnemex.v3.entities.ChannelsFavoritesManager
import com.talnemex.v3.interactors.accessability.ObserveWatchAvailabilityStateInteractor
import com.talnemex.v3.interactors.events.ObserveChannelEventsByDaysInteractor
import com.talnemex.v3.items.EventsByDay
import rx.Observable
import rx.functions.Func3

class ObserveChannelDetailsByIdInteractor : ObservableInteractor<ChannelDetails.State, String> {

    private val availabilityInteractor = ObserveWatchAvailabilityStateInteractor()
    private val observeEventsByDay = ObserveChannelEventsByDaysInteractor()

    override fun interact(params: String): Observable<ChannelDetails.State> = ChannelsDetailsCache.get(params)
            .flatMapObservable { item ->
                Observable.combineLatest(
                        availabilityInteractor.interact(item.playableInfo),
                        observeEventsByDay.interact(item.id).toObservable().startWith(emptyList<EventsByDay>()),
                        ChannelsFavoritesManager.observeFavoriteStatusById(item.id),
                        Func3 { status, events, isFavorite ->
                            ChannelDetails.State(item.copy(favorite = isFavorite, eventsByDay = events), status)
                        }
                )
            }
}
