/*
 * Renders the blocks page into a RecyclerView. renderState toggles the loading and offline views
 * and hands the content list, or an empty list, to a diff adapter. That adapter binds vote offers
 * and match segments, and each segment nests its own adapter of match cards. Clicks go to the
 * presenter when one is attached, or straight to the router.
 */
package com.talnemex.v3.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talnemex.difflist.DiffAdapter
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.utils.DiffAdapterUtils
import com.talnemex.v3.contracts.BlocksPage
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.MatchesSegmentItem
import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.v3.items.VoteOfferItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.MatchInfoViewHolder
import com.talnemex.v3.viewholders.SegmentViewHolder
import com.talnemex.v3.viewholders.VoteViewHolder

class BlocksPageView(
        private val list: RecyclerView,
        private val loadingIndicator: View,
        private val offlineLabel: View,
        router: Router
) : MvpView<BlocksPage.Presenter>(), BlocksPage.View {

    override val router = router

    /**
     * Vote buttons forward the item's state to the presenter; while no presenter is attached, the
     * safe call drops the click.
     */
    private val adapter = DiffAdapterUtils.createSegmentsAdapter(router) {
        register(
                VoteOfferItem::class.java,
                R.layout.item_vote_offer,
                defaultMaxRecycledViewCount,
                false,
                { _, view -> VoteViewHolder(view, { state -> presenter?.onPositiveVoteClick(state) }, { state -> presenter?.onNegativeVoteClick(state) }) },
                null
        )
        // Each segment view holder builds its own nested adapter for its row of match cards. The
        // trailing lambda opens the matches list for the segment's competitionId.
        register(
                MatchesSegmentItem::class.java,
                R.layout.item_collection,
                defaultMaxRecycledViewCount,
                true,
                { _, view -> SegmentViewHolder<MatchesSegmentItem>(
                        view,
                        router,
                        DiffAdapter.create {
                            // Reminder toggles go to the presenter, and a card tap opens that
                            // match by its id through the router.
                            register(
                                    MatchInfoItem::class.java,
                                    R.layout.item_match_card_horizontal,
                                    defaultMaxRecycledViewCount,
                                    false,
                                    { _, itemView -> MatchInfoViewHolder(itemView, { item -> presenter?.toggleReminder(item) }) { router.showMatch(it.id) } },
                                    null
                            )
                        }
                ) { router.showCompetitionMatchesList(it.competitionId) } },
                null
        )
    }

    private val layoutManager = LinearLayoutManager(list.context)

    init {
        // The list is configured once here, so renderState only has to feed items and attach the
        // adapter.
        list.disableDefaultChangeAnimation()
        list.layoutManager = layoutManager
    }

    override fun renderState(state: MayOfflineOrLoading<List<Any>>) {
        loadingIndicator.setVisible(state is MayOfflineOrLoading.Loading)
        offlineLabel.setVisible(state is MayOfflineOrLoading.Offline)

        // Only Content carries items, so Loading and Offline both clear the list. For example,
        // going offline after content was shown empties the list while offlineLabel is visible.
        val items = (state as? MayOfflineOrLoading.Content<List<Any>>)?.content ?: emptyList()

        adapter.showItems(items)
        // The adapter is attached on the first render, after it already holds its first items; the
        // identity check means later renders never reassign it.
        if (list.adapter !== adapter) {
            list.adapter = adapter
        }
    }

}
