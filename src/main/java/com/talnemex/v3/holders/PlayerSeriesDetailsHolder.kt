/*
 * Binds a series-details screen, with a vertical header list above a tab strip paired with a pager
 * that holds one page per season, each page a two-column grid of episodes. renderContent drives
 * both parts: on every call it refreshes the header rows and the season pages. Only when the
 * series id differs from the last one shown does it reattach the pager to the tabs and jump to the
 * season holding the selected episode. The last shown id is the only state kept between calls;
 * passing null clears both lists and resets it.
 */
package com.talnemex.v3.holders

import android.support.design.widget.TabLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.talnemex.difflist.DiffAdapter
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.smartphone.R
import com.talnemex.utils.ViewHolderPagerAdapter
import com.talnemex.v3.contracts.PlayerScreen
import com.talnemex.v3.items.EpisodeInSeriesItem
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.SeasonItem
import com.talnemex.v3.items.SeriesDetailsFooterItem
import com.talnemex.v3.items.SeriesDetailsHeaderItem
import com.talnemex.v3.items.ShortEpisodeItem
import com.talnemex.v3.items.TrailerItem
import com.talnemex.v3.viewholders.ProductViewHolder
import com.talnemex.v3.viewholders.SeriesDetailsEpisodeViewHolder
import com.talnemex.v3.viewholders.SeriesDetailsFooterViewHolder
import com.talnemex.v3.viewholders.SeriesDetailsHeaderViewHolder
import com.talnemex.widgets.ViewPagerTv6

class PlayerSeriesDetailsHolder(
    rootView: View,
    onProductClick: (ProductItem) -> Unit,
    onPayButtonClick: (ProductItem) -> Unit,
    onEpisodeClick: (ShortEpisodeItem) -> Unit,
    onTrailerClick: (TrailerItem) -> Unit
) {
    private val headerListView: RecyclerView = rootView.findViewById(R.id.headerList)
    private val seasonsTabsView: TabLayout = rootView.findViewById(R.id.tabs)
    private val seasonsPagerView: ViewPagerTv6 = rootView.findViewById(R.id.pager)
    /**
     * The header list takes three row types, a details header, product rows and a footer; every
     * product row gets both the product and pay callbacks, and the footer gets the trailer
     * callback.
     */
    private val headerAdapter = DiffAdapter.create {
        register<SeriesDetailsHeaderItem, SeriesDetailsHeaderViewHolder>(R.layout.item_vod_details_header) {
            SeriesDetailsHeaderViewHolder(it)
        }
        register<SeriesDetailsFooterItem, SeriesDetailsFooterViewHolder>(R.layout.item_series_details_footer) {
            SeriesDetailsFooterViewHolder(it, onTrailerClick)
        }
        register<ProductItem, ProductViewHolder>(R.layout.item_product_v2) { view ->
            ProductViewHolder(
                view,
                onProductClick,
                onPayButtonClick
            )
        }
    }

    /**
     * Tab titles format the season_number string with the season's number, so season 2 is titled
     * with "2" substituted.
     */
    private val pagerAdapter = ViewHolderPagerAdapter<SeasonItem>(
        R.layout.item_series_details_season_episodes,
        { rootView.context.getString(R.string.season_number, it.number.toString()) },
        createViewHolder = { itemView, position -> SeasonViewHolder(itemView, position, onEpisodeClick) }
    )

    /**
     * Holding the id lets later renders of the same series keep the user's current tab instead of
     * jumping back to the playing season.
     */
    private var lastShownSeriesId: String? = null

    init {
        headerListView.run {
            layoutManager = LinearLayoutManager(rootView.context)
            adapter = headerAdapter
        }
        seasonsTabsView.setupWithViewPager(seasonsPagerView)
        seasonsPagerView.adapter = pagerAdapter
    }

    fun renderContent(content: PlayerScreen.Content.Series?, products: List<ProductItem>) {
        if (content == null) {
            headerAdapter.clean()
            pagerAdapter.updateItems(emptyList())
            lastShownSeriesId = null
        } else {
            // Products sit between the header and the footer, in the order they were passed in.
            headerAdapter.showItems(
                listOfNotNull(
                    content.item.info.run(::SeriesDetailsHeaderItem),
                    *products.toTypedArray(),
                    content.item.info.run(::SeriesDetailsFooterItem)
                )
            )
            pagerAdapter.updateItems(content.item.seasons)
            // The search takes the first season with any selected episode: a selection in the
            // third season gives index 2, and no selection falls back to 0.
            if (lastShownSeriesId != content.item.id) {
                // New series: reattach the pager so the tabs are rebuilt, then open the season with the selected episode
                val playingSeasonIndex =
                    content.item.seasons.withIndex().firstOrNull { it.value.episodes.any { it.selected } }
                        ?.index ?: 0
                seasonsPagerView.adapter = pagerAdapter
                seasonsTabsView.setupWithViewPager(seasonsPagerView)
                // Passing false switches pages without the scroll animation.
                seasonsPagerView.setCurrentItem(playingSeasonIndex, false)
                lastShownSeriesId = content.item.id
            }
        }
    }

    /**
     * Each pager page owns its own episode adapter, built once per view holder and refilled on
     * every bind.
     */
    private class SeasonViewHolder(
        itemView: View,
        position: Int,
        onEpisodeClick: (ShortEpisodeItem) -> Unit
    ) :
        ViewHolderPagerAdapter.ViewHolder<SeasonItem>(itemView, position) {
        private val list: RecyclerView = itemView.findViewById(R.id.list)
        private val adapter = DiffAdapter.create {
            register<EpisodeInSeriesItem, SeriesDetailsEpisodeViewHolder>(R.layout.item_series_details_episode) {
                SeriesDetailsEpisodeViewHolder(it, onEpisodeClick)
            }
        }

        init {
            list.run {
                // Episodes are laid out two per row.
                layoutManager = GridLayoutManager(itemView.context, 2)
                adapter = this@SeasonViewHolder.adapter
                isNestedScrollingEnabled = true
            }
            // With the default change animation off, rebinding an episode whose content changed
            // does not play a cross-fade.
            list.disableDefaultChangeAnimation()
        }

        /**
         * The pager adapter calls this with the season for this page, and the grid's contents are
         * replaced with that season's episodes.
         */
        override fun bind(item: SeasonItem) {
            adapter.showItems(item.episodes)
        }
    }
}
