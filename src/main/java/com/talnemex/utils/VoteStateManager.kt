/*
 * Drives a two-step vote offer as a stream of states: INIT, then VOTE after a positive or FEEDBACK
 * after a negative answer, then null once the user answers again. The current state is cached in
 * lastState, seeded from a stored preference so a pending offer survives restarts, and updated as
 * subscribers map each emitted state.
 */
package com.talnemex.utils

import com.norvolin.tv.vote.UserVoteHelper
import com.talnemex.analytics.AnalyticsManager
import com.talnemex.v3.items.VoteOfferItem
import com.talnemex.v3.items.VoteOfferState
import rx.Observable
import rx.subjects.PublishSubject

object VoteStateManager {

    private val offerSubject = PublishSubject.create<VoteOfferState?>()
    /**
     * Apart from this initializer, lastState changes only inside the observeState map, so an
     * emitted state reaches it only through a subscriber.
     */
    private var lastState: VoteOfferState? = if (PreferenceUtil.getBool("UserVoteHelper.action_show_vote_for_us", false)) VoteOfferState.STATE_INIT else null

    fun observeState(): Observable<VoteOfferItem?> = offerSubject
            .startWith(lastState)
            .map { state ->
                lastState = state
                state?.let { VoteOfferItem(it) }
            }.distinctUntilChanged()

    fun onVoteActionChanged(isPositive: Boolean) {
        lastState?.let { state ->
            doAnalytics(state, isPositive)
            when (state) {
                VoteOfferState.STATE_INIT -> {
                    val nextState: VoteOfferState = if (isPositive) VoteOfferState.STATE_VOTE else VoteOfferState.STATE_FEEDBACK
                    offerSubject.onNext(nextState)
                }
                VoteOfferState.STATE_FEEDBACK,
                VoteOfferState.STATE_VOTE -> {
                    // Answering the second step clears the stored flag and emits null, which ends
                    // the offer.
                    PreferenceUtil.putBool("UserVoteHelper.action_show_vote_for_us", false)
                    UserVoteHelper.getInstance().onVoteNotificationShown()
                    offerSubject.onNext(null)
                }
            }
        }
    }

    fun showVote() {
        if (lastState == null) {
            PreferenceUtil.putBool("UserVoteHelper.action_show_vote_for_us", true)
            offerSubject.onNext(VoteOfferState.STATE_INIT)
        }
    }

    private fun doAnalytics(state: VoteOfferState, isPositive: Boolean) {
        val stage = if (state == VoteOfferState.STATE_INIT ) "first"
                    else "second"
        AnalyticsManager.sendVoteAction(stage, isPositive)
    }

}
