/*
 * Drives a RecyclerView from one list of mixed-class items, picking each row's registered
 * HolderInfo by the item's exact runtime class. showItems keeps a private copy of the list and
 * hands the old and new lists to DiffUtil, so only changed rows are notified. View types, span
 * width and binding are all read from that copy. The layout manager must be set before the adapter
 * is attached.
 */
package com.talnemex.difflist

import android.support.annotation.LayoutRes
import android.support.v7.util.DiffUtil
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talnemex.difflist.utils.HeaderSpanSizeLookup

class DiffAdapter(holderInfos: List<HolderInfo<out Any>>) : RecyclerView.Adapter<TypedViewHolder<*>>() {
    private val typesRegistry = holderInfos.associateBy { it.viewType }
    /**
     * Groups keep registration order, so when several matchers accept an item, the earliest
     * registered entry wins.
     */
    private val typesByClass = holderInfos.groupBy {it.itemClass}
    private var items: List<Any> = emptyList()

    fun showItems(newItems: List<Any>) {
        // a mutable list is diffed even when the same instance is passed again
        if (items !== newItems || newItems is MutableIterable<*>) {
            val oldItems = items
            // The copy means later edits to the caller's list cannot change what the adapter
            // holds, so the next call diffs against this snapshot.
            items = newItems.toList()
            DiffUtil
                    .calculateDiff(DiffCallback(oldItems, newItems))
                    .dispatchUpdatesTo(this)
        }
    }

    fun viewTypesCount() = typesRegistry.size

    fun clean() {
        items = emptyList()
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int =
            getItemHolderInfo(position)?.viewType ?: -1

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Throws IllegalStateException when no layout manager has been set yet.
        checkNotNull(recyclerView.layoutManager) { "set layout manager before adapter"}
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            // Overwrites any span size lookup already set on the grid.
            layoutManager.spanSizeLookup = HeaderSpanSizeLookup(layoutManager, this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            typesRegistry[viewType]!!.run {
                create(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))
            }

    override fun onBindViewHolder(holder: TypedViewHolder<*>, position: Int) {
        holder.castAndBind(items[position])
    }

    override fun onViewRecycled(holder: TypedViewHolder<*>) {
        super.onViewRecycled(holder)
        holder.unbind()
    }

    override fun getItemCount() = items.size

    fun isFullWidth(position: Int) = getItemHolderInfo(position)?.fullWidth ?: false

    /**
     * Returns null only for positions outside the list. An item throws if its exact class is
     * unregistered, or if its class has several entries and no matcher accepts it. A class
     * registered once is used without asking its matcher, and a subclass never falls back to a
     * superclass entry.
     */
    private fun getItemHolderInfo(position: Int): HolderInfo<out Any>? {
        val item = items.getOrNull(position) ?: return null
        val info = typesByClass[item::class.java]?.run {
            if (this.size > 1) {
                find { it.isMatchGenericField(item) }
            } else {
                firstOrNull()
            }
        }
        return info ?: throw classNotSupported(item)
    }

    private fun classNotSupported(item: Any) = IllegalArgumentException("Class not supported: ${item::class.java.name}")

    class HolderInfo<T>(val create: (View) -> TypedViewHolder<*>,
                        @LayoutRes val layoutRes: Int,
                        val viewType: Int,
                        val fullWidth: Boolean,
                        val itemClass: Class<T>,
                        private val genericFieldMatcher: ((T)->Boolean)?
    ) {
        @Suppress("UNCHECKED_CAST")
        fun isMatchGenericField(item: Any) = genericFieldMatcher?.invoke(item as T) ?: false
    }

    companion object {
        /**
         * Uses Unit as the creation context and sets no default recycled-view cap.
         */
        fun create(build: DiffAdapterFactory.Builder<Unit>.()->Unit): DiffAdapter {
            return DiffAdapterFactory(build = build).createAdapter(Unit)
        }
    }
}
