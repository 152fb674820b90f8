/*
 * Configures a diff-list adapter builder by binding each item class to a layout, a recycled-view
 * limit, a boolean flag and a view-holder factory. An instance is itself a function of the
 * builder, so whoever holds the builder can apply every registration in one call. Most factories
 * are constructed with this creator, which exposes its router to them. The two segment types
 * instead build SegmentViewHolder inline and send their more-click through the router. The loading
 * and header creators are passed as shared objects without it.
 */
package com.talnemex.utils

import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.smartphone.R
import com.talnemex.v3.items.ContentByProductSegment
import com.talnemex.v3.items.ContinueWatchingHeader
import com.talnemex.v3.items.FeaturedProductCompactItem
import com.talnemex.v3.items.FeaturedProductFullItem
import com.talnemex.v3.items.HeaderItem
import com.talnemex.v3.items.LoadingItem
import com.talnemex.v3.items.MatchHighlightItem
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.NewsHeader
import com.talnemex.v3.items.NewsItem
import com.talnemex.v3.items.OnAirChannelItem
import com.talnemex.v3.items.ProgramEventInfoItem
import com.talnemex.v3.items.SearchResultSegmentItem
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.ShortMoviePosterItem
import com.talnemex.v3.items.ShortMoviePreviewItem
import com.talnemex.v3.items.ShortSeriesPosterItem
import com.talnemex.v3.items.ShortSeriesPreviewItem
import com.talnemex.v3.items.WatchedItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.SegmentViewHolder

/**
 * Implementing the builder function type lets an instance be passed wherever a builder
 * configuration lambda is expected; the router is a public property, so the factories handed this
 * instance can reach it.
 */
class VerticalGridCreator(val router: Router) : (DiffAdapterFactory.Builder<Unit>) -> Unit {
    /**
     * Each call registers the same fixed set of item classes on the given builder; every entry
     * uses the builder's default recycled-view limit and passes null as its last argument.
     */
    override fun invoke(builder: DiffAdapterFactory.Builder<Unit>) {
        // The first seven entries pass false for the boolean argument; the segment, news, loading
        // and header entries further down pass true.
        builder.register(
                ShortChannelItem::class.java,
                R.layout.item_channel_icon,
                builder.defaultMaxRecycledViewCount,
                false,
                ChannelLogoViewHolderFactory(this),
                null
        )
        builder.register(
                OnAirChannelItem::class.java,
                R.layout.item_on_air_channel,
                builder.defaultMaxRecycledViewCount,
                false,
                OnAirChannelViewHolderCreator(this),
                null
        )
        builder.register(
                ShortMoviePreviewItem::class.java,
                R.layout.item_movie,
                builder.defaultMaxRecycledViewCount,
                false,
                MoviePreviewViewHolderCreator(this),
                null
        )
        builder.register(
                ShortMoviePosterItem::class.java,
                R.layout.item_movie_poster,
                builder.defaultMaxRecycledViewCount,
                false,
                MoviePosterViewHolderCreator(this),
                null
        )
        builder.register(
                ShortSeriesPreviewItem::class.java,
                R.layout.item_series,
                builder.defaultMaxRecycledViewCount,
                false,
                SeriesPreviewViewHolderCreator(this),
                null
        )
        builder.register(
                ShortSeriesPosterItem::class.java,
                R.layout.item_series_poster,
                builder.defaultMaxRecycledViewCount,
                false,
                SeriesPosterViewHolderCreator(this),
                null
        )
        builder.register(
                ProgramEventInfoItem::class.java,
                R.layout.item_short_event,
                builder.defaultMaxRecycledViewCount,
                false,
                ProgramEventInfoViewHolderCreator(this),
                null
        )

        // Search segments get a holder built inline from the second factory argument and the
        // router, whose more-click handler dispatches on the segment type to the matching router
        // search screen with the item's query.
        builder.register(
                SearchResultSegmentItem::class.java,
                R.layout.item_collection,
                builder.defaultMaxRecycledViewCount,
                true,
                { _, it ->
                    SegmentViewHolder<SearchResultSegmentItem>(it, router, onMoreClick = { item ->
                        when (item.type) {
                            // For example, a MOVIES segment with query q calls
                            // showMoviesSearchResult(q); any type not listed falls to the empty
                            // else branch, so its more-click does nothing.
                            SearchResultSegmentItem.Type.CHANNELS -> router.showChannelsSearchResult(item.query)
                            SearchResultSegmentItem.Type.MOVIES -> router.showMoviesSearchResult(item.query)
                            SearchResultSegmentItem.Type.EVENTS -> router.showEventsSearchResult(item.query)
                            SearchResultSegmentItem.Type.SERIES -> router.showSeriesSearchResult(item.query)
                            else -> {
                                // Nothing to do
                            }
                        }
                    })
                },
                null
        )

        // Product segments reuse the item_collection layout, but their more-click passes the whole
        // segment to showProductContent rather than a query.
        builder.register(
                ContentByProductSegment::class.java,
                R.layout.item_collection,
                builder.defaultMaxRecycledViewCount,
                true,
                { _, it ->
                    SegmentViewHolder<ContentByProductSegment>(it, router, onMoreClick = { item ->
                        router.showProductContent(item)
                    })
                },
                null
        )

        // The news header and news items pass true like the segments, and their factories are
        // constructed with this creator.
        builder.register(
                NewsHeader::class.java,
                R.layout.item_news_header,
                builder.defaultMaxRecycledViewCount,
                true,
                NewsHeaderViewHolderFactory(this),
                null
        )
        builder.register(
                NewsItem::class.java,
                R.layout.item_news,
                builder.defaultMaxRecycledViewCount,
                true,
                NewsViewHolderFactory(this),
                null
        )

        // Watched movies and episodes are registered as separate nested WatchedItem types, each
        // with its own layout and factory.
        builder.register(
                WatchedItem.Movie::class.java,
                R.layout.item_watched_movie,
                builder.defaultMaxRecycledViewCount,
                false,
                WatchedMovieViewHolderFactory(this),
                null
        )

        builder.register(
                WatchedItem.Episode::class.java,
                R.layout.item_watched_episode,
                builder.defaultMaxRecycledViewCount,
                false,
                WatchedEpisodeViewHolderFactory(this),
                null
        )

        // Full and compact featured products are distinct classes, so each gets its own layout and
        // factory.
        builder.register(
                FeaturedProductFullItem::class.java,
                R.layout.item_featured_product,
                builder.defaultMaxRecycledViewCount,
                false,
                FeaturedProductViewHolderFactory(this),
                null
        )

        builder.register(
                FeaturedProductCompactItem::class.java,
                R.layout.item_featured_product_compact,
                builder.defaultMaxRecycledViewCount,
                false,
                FeaturedProductCompactViewHolderFactory(this),
                null
        )

        // The loading, text header and continue-watching header creators are passed as objects
        // instead of being constructed with this, so they get no access to the router here.
        builder.register(
                LoadingItem::class.java,
                R.layout.item_loading,
                builder.defaultMaxRecycledViewCount,
                true,
                LoadingViewHolderCreator,
                null
        )

        builder.register(
                HeaderItem::class.java,
                R.layout.item_header,
                builder.defaultMaxRecycledViewCount,
                true,
                TextHeaderViewHolderCreator,
                null
        )

        builder.register(
                ContinueWatchingHeader::class.java,
                R.layout.item_continue_watching_header,
                builder.defaultMaxRecycledViewCount,
                true,
                ContinueWatchingHeaderViewHolderCreator,
                null
        )

        // Highlights and match info share the item_highlight layout but are bound to different
        // creators.
        builder.register(
                MatchHighlightItem::class.java,
                R.layout.item_highlight,
                builder.defaultMaxRecycledViewCount,
                false,
                HighlightViewHolderCreator(this),
                null
        )

        // Last registration; like the highlight entry, it passes false and a creator built with
        // this instance.
        builder.register(
                MatchInfoItem::class.java,
                R.layout.item_highlight,
                builder.defaultMaxRecycledViewCount,
                false,
                MatchInCollectionViewHolderCreator(this),
                null
        )
    }
}
