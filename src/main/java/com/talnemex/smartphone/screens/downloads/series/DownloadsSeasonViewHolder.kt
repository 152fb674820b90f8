/*
 * Shows one season's episodes as a two-column grid inside a pager page. Episode taps are forwarded
 * to the onEpisodeClick callback.
 */
package com.talnemex.smartphone.screens.downloads.series

import android.view.View
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.talnemex.difflist.DiffAdapter
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.smartphone.R
import com.talnemex.utils.ViewHolderPagerAdapter

class DownloadsSeasonViewHolder(
    itemView: View,
    position: Int,
    onEpisodeClick: (DownloadsEpisode) -> Unit,
    onDownloadSeasonClick: (DownloadsSeason) -> Unit
) : ViewHolderPagerAdapter.ViewHolder<DownloadsSeason>(itemView, position) {

    private val list: RecyclerView = itemView.findViewById(R.id.list)

    /**
     * The adapter is built once per holder and knows only the episode row type. Each bind passes
     * the season's full episode list to showItems.
     */
    private val adapter = DiffAdapter.create {
        register<DownloadsEpisode, DownloadsEpisodeViewHolder>(
            R.layout.item_series_downloads_episode
        ) {
            DownloadsEpisodeViewHolder(it, onEpisodeClick)
        }
    }

    /**
     * The grid and adapter are wired up before any bind runs, so rebinding to another season only
     * replaces the items.
     */
    init {
        list.layoutManager = GridLayoutManager(itemView.context, 2)
        list.adapter = adapter
        list.isNestedScrollingEnabled = true
        list.disableDefaultChangeAnimation()
    }

    override fun bind(item: DownloadsSeason) {
        adapter.showItems(item.episodes)
    }
}
