/*
 * Binds a titled, horizontally scrolling row whose items come from a DiffAdapter supplied by the
 * caller; the RecyclerView is set up once at construction with start-edge snapping and nested
 * scrolling turned off.
 */
package com.talnemex.v3.holders

import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.talnemex.difflist.DiffAdapter
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.smartphone.R

class SegmentHolder(itemView: View, private val adapter: DiffAdapter) {
    private val list = itemView.findViewById<RecyclerView>(R.id.list)
    private val titleView = itemView.findViewById<TextView>(R.id.title)

    init {
        list.disableDefaultChangeAnimation()
        list.isNestedScrollingEnabled = false
        list.layoutManager = LinearLayoutManager(list.context, RecyclerView.HORIZONTAL, false)
        GravitySnapHelper(Gravity.START).attachToRecyclerView(list)
    }

    fun update(title: String?, items: List<Any>) {
        titleView.text = title
        adapter.showItems(items)
        // Items reach the adapter before it is first attached, and the reference check keeps later
        // updates from resetting the list's adapter each time.
        if (list.adapter !== adapter) {
            list.adapter = adapter
        }
    }
}
