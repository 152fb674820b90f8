/*
 * Adapts a list to a RecyclerView: each row's view comes from the view factory wrapped in
 * SimpleViewHolder, and the binder fills that view with the item at its position.
 */
package com.talnemex.utils

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

class RecycleAdapterImpl<Item>(
        val items: List<Item>,
        val view: (ViewGroup) -> View,
        val binder: (viewItem: View, item: Item) -> Unit
) : RecyclerView.Adapter<SimpleViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SimpleViewHolder(view(parent))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        // The position indexes items directly, so the list must match getItemCount.
        binder(holder.viewItem, items[position])
    }
}
