/*
 * Exposes the shared vote state from VoteStateManager as a stream of optional vote offers, and
 * ignores its NoParams argument.
 */
package com.talnemex.v3.interactors.vote

import com.talnemex.mvp.interactors.NoParams
import com.talnemex.mvp.interactors.ObservableInteractor
import com.talnemex.utils.VoteStateManager
import com.talnemex.v3.items.VoteOfferItem

import rx.Observable

class ObserveVoteOfferInteractor: ObservableInteractor<VoteOfferItem?, NoParams> {
    override fun interact(params: NoParams): Observable<VoteOfferItem?> = VoteStateManager.observeState()
}
