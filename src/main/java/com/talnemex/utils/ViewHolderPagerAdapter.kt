/*
 * Shows a list of items as ViewPager pages, inflating pageLayoutRes for each position and wrapping
 * it in a caller-built ViewHolder that the pager then uses as the page key. Attached holders are
 * kept in boundHolders, added on instantiate and removed on destroy, so updateItems can rebind the
 * surviving pages with the new list.
 */
package com.talnemex.utils

import android.support.annotation.LayoutRes
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.talnemex.kotlin.extensions.view.inflate

class ViewHolderPagerAdapter<T>(
        @LayoutRes private val pageLayoutRes: Int,
        private val getTitle: (T) -> CharSequence? = { null },
        private val createViewHolder: (itemView: View, position: Int) -> ViewHolder<T>
) : PagerAdapter() {

    private var items: List<T> = emptyList()
    private val boundHolders = mutableListOf<ViewHolder<T>>()

    fun updateItems(items: List<T>) {
        this.items = items
        LogTv.d(this, "updateItems", items.size)
        notifyDataSetChanged()
        // Pages the pager keeps are rebound in place: a holder at position 2 receives the new
        // items[2], and is left as it was if the new list has only two items.
        boundHolders.forEach { holder -> items.getOrNull(holder.position)?.let { holder.bind(it) } }
    }

    override fun getCount() = items.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        LogTv.d(this, "instantiateItem", position)
        val holder = onCreateViewHolder(container, position)
        onBindViewHolder(holder, position)
        container.addView(holder.itemView)
        boundHolders.add(holder)
        return holder
    }

    override fun destroyItem(container: ViewGroup, position: Int, viewHolder: Any) {
        LogTv.d(this, "destroyItem", position)
        (viewHolder as? ViewHolder<T>)?.let { holder ->
            container.removeView(holder.itemView)
            boundHolders.remove(holder)
        }
    }

    override fun isViewFromObject(view: View, viewHolder: Any) =
            (viewHolder as? ViewHolder<T>)?.itemView == view

    override fun getItemPosition(viewHolder: Any): Int {
        // A holder keeps its page while its position is below the new count; otherwise
        // POSITION_NONE makes the pager destroy it.
        return (viewHolder as? ViewHolder<T>)
                ?.takeIf { it.position < count }
                ?.position
                ?: POSITION_NONE
    }

    private fun onCreateViewHolder(parent: ViewGroup, position: Int): ViewHolder<T> =
            parent.inflate(pageLayoutRes)
                    .let { createViewHolder(it, position) }

    private fun onBindViewHolder(viewHolder: ViewHolder<T>, position: Int) {
        items.getOrNull(position)?.let { viewHolder.bind(it) }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return items.getOrNull(position)?.let(getTitle)
    }

    // The position is fixed when the holder is created and is the only link between a page and its
    // item.
    abstract class ViewHolder<in T>(
            val itemView: View,
            internal val position: Int
    ) {
        abstract fun bind(item: T)
    }
}
