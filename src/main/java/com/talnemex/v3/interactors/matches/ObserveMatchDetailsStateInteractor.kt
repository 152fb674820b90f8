/*
 * Builds the match-details state for a match id from the last loaded match info in
 * LastLoadedMatchDetailsCache, paired with its watch availability. If the match has playable info,
 * each availability update from ObserveWatchAvailabilityStateInteractor produces a new State.
 * Otherwise a single State with Unavailable is emitted.
 */
package com.talnemex.v3.interactors.matches

import com.talnemex.cache.LastLoadedMatchDetailsCache
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.v3.contract.MatchDetails
import com.talnemex.v3.interactors.accessability.ObserveWatchAvailabilityStateInteractor
import com.talnemex.v3.items.WatchAvailabilityState
import rx.Observable

class ObserveMatchDetailsStateInteractor : ObservableInteractor<MatchDetails.State, String> {
    private val availabilityInteractor = ObserveWatchAvailabilityStateInteractor()

    override fun interact(params: String) = LastLoadedMatchDetailsCache.get(params)
        .flatMapObservable { matchInfo ->
            (matchInfo.playableInfo
                ?.let { availabilityInteractor.interact(it) }
                ?: Observable.just<WatchAvailabilityState>(WatchAvailabilityState.Unavailable()))
                .map { MatchDetails.State(matchInfo, it) }
        }
}
