/*
 * Renders a channel details stub: a preview image, the channel name as both toolbar and activity
 * title, and a list of exactly two rows built from the same state. The header row's favorite
 * buttons call the presenter.
 */
package com.talnemex.v3.view

import android.support.v7.widget.LinearLayoutManager

import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.WithId
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.ChannelDetailsStub
import com.talnemex.v3.holders.StubDetailsHolder
import com.talnemex.v3.items.ChannelDetailsFooterItem
import com.talnemex.v3.items.ChannelDetailsHeaderItem
import com.talnemex.v3.items.ChannelDetailsStubItem
import com.talnemex.v3.viewholders.ChannelDetailsFooterViewHolder
import com.talnemex.v3.viewholders.ChannelDetailsHeaderViewHolder

class ChannelDetailsStubView(
    private val holder: StubDetailsHolder
) : MvpView<ChannelDetailsStub.Presenter>(),
    ChannelDetailsStub.View {

    /**
     * Maps each item class to its layout and view-holder factory. The header callbacks read
     * presenter at click time, so a click while presenter is null does nothing.
     */
    private val adapter = DiffAdapter.create {
        register(
            ChannelDetailsHeaderItem::class.java,
            R.layout.item_channel_details_header,
            defaultMaxRecycledViewCount,
            false,
            { _, it ->
                ChannelDetailsHeaderViewHolder(
                    it,
                    { presenter?.addToFavorites() },
                    { presenter?.removeFromFavorites() })
            },
            null
        )

        register(
            ChannelDetailsFooterItem::class.java,
            R.layout.item_channel_details_footer,
            defaultMaxRecycledViewCount,
            false,
            { _, it -> ChannelDetailsFooterViewHolder(it, false) },
            null
        )
    }

    init {

        holder.list.layoutManager = LinearLayoutManager(holder.list.context)
        holder.list.adapter = adapter
    }

    override fun renderState(state: ChannelDetailsStubItem) {
        holder.preview.setImageEntity(state.info.preview)
        holder.toolbar.title = state.info.name
        holder.activity.title = state.info.name
        // Each render replaces the list with these two rows. The header gets the whole state,
        // while the footer only gets its info.
        adapter.showItems(
            listOf<WithId>(
                ChannelDetailsHeaderItem(state),
                ChannelDetailsFooterItem(state.info)
            )
        )
    }
}
