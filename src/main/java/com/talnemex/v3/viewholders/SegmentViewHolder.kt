/*
 * Shows a titled horizontal carousel of a segment's items with a "more" button. The nested list is
 * configured once in init, while bind updates the title, the button's visibility and the adapter's
 * items for each segment bound to the holder.
 */
package com.talnemex.v3.viewholders

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.utils.DiffAdapterUtils
import com.talnemex.v3.items.SegmentItem
import com.talnemex.v3.navigation.Router

class SegmentViewHolder<T : SegmentItem>(
    itemView: View,
    router: Router,
    private val adapter: DiffAdapter = DiffAdapterUtils.createHorizontalAdapter(router),
    onMoreClick: (T) -> Unit = {}

) : TypedViewHolder<T>(itemView) {

    private val list = itemView.findViewById<RecyclerView>(R.id.list)
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val more = itemView.findViewById<Button>(R.id.more)

    init {
        // Reads the currently bound item at tap time, so a tap before any bind does nothing.
        more.setOnClickListener { item?.let(onMoreClick) }
        list.apply {
            disableDefaultChangeAnimation()
            // Stops the inner horizontal list from passing nested scroll events up to its
            // scrolling parent.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
        GravitySnapHelper(Gravity.START).apply { attachToRecyclerView(list) }
    }

    override fun bind(item: T) {
        title.text = item.name
        // Shown when the segment reports more items or holds over 10: 11 items shows it, 10 does
        // not unless hasMoreItems is true.
        more.setVisible(item.hasMoreItems || item.items.size > itemsCountTresholdToShowMore)
        adapter.showItems(item.items)
        // Items are pushed first; the adapter is attached only once, since reassigning a
        // RecyclerView adapter discards its current views.
        if (list.adapter != adapter) {
            list.adapter = adapter
        }
    }

    internal companion object {
        private const val itemsCountTresholdToShowMore = 10
    }
}
