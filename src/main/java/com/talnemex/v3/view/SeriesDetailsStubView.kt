/*
 * Shows a series detail stub as a preview image, a title and a two-item list. The adapter is built
 * once and maps each item type to a layout and view holder, init attaches it to the list, and each
 * renderState call replaces the list contents and updates the image and titles from the same
 * state.
 */
package com.talnemex.v3.view

import android.support.v7.widget.LinearLayoutManager
import com.talnemex.difflist.DiffAdapter
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.SeriesDetailsStub
import com.talnemex.v3.holders.StubDetailsHolder
import com.talnemex.v3.items.BaseVodInfo
import com.talnemex.v3.items.SeriesDetailsFooterItem
import com.talnemex.v3.items.SeriesDetailsHeaderItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.SeriesDetailsFooterViewHolder
import com.talnemex.v3.viewholders.SeriesDetailsHeaderViewHolder

class SeriesDetailsStubView(
    private val holder: StubDetailsHolder,
    val router: Router) : MvpView<SeriesDetailsStub.Presenter>(), SeriesDetailsStub.View {

    private val adapter = DiffAdapter.create {
        register<SeriesDetailsHeaderItem>(R.layout.item_vod_details_header) { _, it -> SeriesDetailsHeaderViewHolder(it) }
        // The footer holder gets a callback that opens the trailer player through the router.
        register<SeriesDetailsFooterItem>(R.layout.item_series_details_footer) { _, it ->
            SeriesDetailsFooterViewHolder(it, { router.showTrailerPlayer(it) }, false)
        }
    }

    init {
        // Attached before the adapter so the RecyclerView can lay out items; LinearLayoutManager
        // defaults to a vertical list.
        holder.list.layoutManager = LinearLayoutManager(holder.list.context)
        holder.list.adapter = adapter
    }

    override fun renderState(state: BaseVodInfo) {
        holder.preview.setImageEntity(state.preview)
        holder.toolbar.title = state.name
        holder.activity.title = state.name
        // Both items wrap the same state, always in the order header then footer.
        adapter.showItems(listOf(SeriesDetailsHeaderItem(state), SeriesDetailsFooterItem(state)))
    }
}
