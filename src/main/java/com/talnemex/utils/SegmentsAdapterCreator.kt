/*
 * Registers on a diff adapter builder which layout and view holder factory each segment item type
 * gets, then lets the caller add its own registrations through alsoRegister. Being a function of
 * the builder, an instance can be passed wherever such a configuration block is expected. Each
 * invoke registers the same set again on the builder it is given.
 */
package com.talnemex.utils

import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.smartphone.R
import com.talnemex.v3.items.BannersList
import com.talnemex.v3.items.CollectionWithItems
import com.talnemex.v3.items.CollectionWithItemsAndBanner
import com.talnemex.v3.items.CompetitionEventsCalendarItem
import com.talnemex.v3.items.GroupsTablesSegmentItem
import com.talnemex.v3.items.NewsHeader
import com.talnemex.v3.items.NewsItem
import com.talnemex.v3.items.ShortSegmentItem
import com.talnemex.v3.items.TournamentTableBlockHeader
import com.talnemex.v3.items.TournamentTableHeader
import com.talnemex.v3.items.TournamentTableRowItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.BannersListViewHolder

/**
 * router is public, and every holder factory built here that takes a router gets this same
 * instance.
 */
class SegmentsAdapterCreator(
        val router: Router,
        private val alsoRegister: DiffAdapterFactory.Builder<Unit>.() -> Unit
) : (DiffAdapterFactory.Builder<Unit>) -> Unit {

    override fun invoke(builder: DiffAdapterFactory.Builder<Unit>) {

        // register view holders for segment items, then the caller's extra ones
        builder.apply {

            // The banners holder gets the router directly, and so do the factories below.
            register(BannersList::class.java, R.layout.item_banners_list, defaultMaxRecycledViewCount, true, { _, view ->
                BannersListViewHolder(view, router)
            }, null)

            // CollectionWithItems, ShortSegmentItem and GroupsTablesSegmentItem share the
            // item_collection layout, so only their factories tell their holders apart.
            register(CollectionWithItems::class.java, R.layout.item_collection, defaultMaxRecycledViewCount, true, CollectionSegmentHolderFactory(router), null)
            register(CollectionWithItemsAndBanner::class.java, R.layout.item_collection_with_banner, defaultMaxRecycledViewCount, true, SegmentWithBannerHolderFactory(router), null)
            register(ShortSegmentItem::class.java, R.layout.item_collection, defaultMaxRecycledViewCount, true, ShortSegmentHolderFactory(router), null)
            register(GroupsTablesSegmentItem::class.java, R.layout.item_collection, defaultMaxRecycledViewCount, true, TournamentSegmentHolderFactory(router), null)
            register(CompetitionEventsCalendarItem::class.java, R.layout.item_matches_calendar, defaultMaxRecycledViewCount, true, CompetitionCalendarHolderFactory(router), null)
            register(NewsHeader::class.java, R.layout.item_news_header, defaultMaxRecycledViewCount, true, NewsHeaderHolderFactory(router), null)
            register(NewsItem::class.java, R.layout.item_news, defaultMaxRecycledViewCount, true, NewsHolderFactory(router), null)

            register(TournamentTableBlockHeader::class.java, R.layout.item_tournament_block_table_header, defaultMaxRecycledViewCount, true, TournamentTableHeaderHolderFactory(router), null)
            // These two factories are objects used as they stand and take no router.
            register(TournamentTableHeader::class.java, R.layout.item_tournament_table_header, defaultMaxRecycledViewCount, true, TournamentTableHeaderViewHolderFactory, null)
            register(TournamentTableRowItem::class.java, R.layout.item_tournament_table_row, defaultMaxRecycledViewCount, true, TournamentTableRowViewHolderFactory, null)

            // Called last, so the caller's registrations come after all the built-in ones.
            alsoRegister()
        }
    }
}
