/*
 * Configures a diff-based adapter builder for horizontal rows by registering each supported list
 * item type with a layout resource and a function that builds its view holder. Some holders come
 * from separate factory classes that are handed this creator. Others are built inline, with click
 * handlers that call the shared router to open series, movie, player or event screens.
 */
package com.talnemex.utils

import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.smartphone.R
import com.talnemex.v3.items.MatchHighlightItem
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.OnAirChannelItem
import com.talnemex.v3.items.ProgramEventInfoItem
import com.talnemex.v3.items.ShortBannerItem
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.ShortMoviePosterItem
import com.talnemex.v3.items.ShortMoviePreviewItem
import com.talnemex.v3.items.ShortSeriesPosterItem
import com.talnemex.v3.items.ShortSeriesPreviewItem
import com.talnemex.v3.items.TournamentTableItem
import com.talnemex.v3.items.WatchedItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.ProgramEventInfoViewHolder
import com.talnemex.v3.viewholders.VodViewHolder
import com.talnemex.v3.viewholders.WatchedEpisodeViewHolder
import com.talnemex.v3.viewholders.WatchedMovieViewHolder

/**
 * Acts as a builder callback; the Unit type argument means holder creation gets no extra context,
 * so the inline lambdas ignore their first parameter.
 */
internal class HorizontalCreator(val router: Router) : (DiffAdapterFactory.Builder<Unit>) -> Unit {
    override fun invoke(builder: DiffAdapterFactory.Builder<Unit>) {
        // Factory classes receive this creator itself, which gives them access to router.
        builder.register<ShortChannelItem>(R.layout.item_channel_icon_horizontal, createHolder = HorizontalChannelLogoFactory(this))
        builder.register<OnAirChannelItem>(R.layout.item_on_air_channel_horizontal, createHolder = HorizontalOnAirChannelFactory(this))

        builder.register<ShortMoviePreviewItem>(R.layout.item_movie_horizontal, createHolder = HorizontalMovieFactory(this))
        builder.register<ShortMoviePosterItem>(R.layout.item_movie_poster_horizontal, createHolder = HorizontalMoviePosterFactory(this))
        // Series previews and posters share VodViewHolder and the same details navigation; they
        // differ only in layout.
        builder.register<ShortSeriesPreviewItem>(R.layout.item_series_horizontal) { _, view ->
            VodViewHolder(view) { router.showSeriesDetails(it.id) }
        }
        builder.register<ShortSeriesPosterItem>(R.layout.item_series_poster_horizontal) { _, view ->
            VodViewHolder(view) { router.showSeriesDetails(it.id) }
        }

        builder.register<WatchedItem.Movie>(R.layout.item_watched_movie_horizontal) { _, view ->
            WatchedMovieViewHolder(view) { router.showMovieDetails(it.item.id) }
        }
        // Watched episodes open the player by the item's identity, while watched movies open the
        // details screen by id.
        builder.register<WatchedItem.Episode>(R.layout.item_watched_episode_horizontal) { _, view ->
            WatchedEpisodeViewHolder(view) { router.showPlayer(it.item.identity) }
        }

        builder.register<ProgramEventInfoItem>(R.layout.item_short_event_horizontal) { _, view ->
            ProgramEventInfoViewHolder(view) { router.showEventDetails(it.id) }
        }

        builder.register<ShortBannerItem>(R.layout.item_banner, createHolder = HorizontalBannerFactory(this))
        builder.register<TournamentTableItem>(R.layout.item_tournament_group_table, createHolder = HorizontalTournamentTableFactory(this))

        builder.register<MatchHighlightItem>(R.layout.item_highlight_horizontal, createHolder = HorizontalHighlightFactory(this))
        // Match infos reuse the highlight layout but get their own holder factory, so two item
        // types share one layout with different holders.
        builder.register<MatchInfoItem>(R.layout.item_highlight_horizontal, createHolder = HorizontalMatchFactory(this))
    }
}
