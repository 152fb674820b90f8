package com.talnemex.difflist

import android.content.Context
import android.content.res.Resources
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * A view holder for items of type T. A click on the item view passes the bound item to
 * onItemClick, if one is given.
 */
abstract class TypedViewHolder<T>(itemView: View, onItemClick: ((T) -> Unit)? = null) : RecyclerView.ViewHolder(itemView) {
    /**
     * The item bound last; null before the first bind and after unbind.
     */
    var item: T? = null
        private set

    val context: Context get() = itemView.context

    val resources: Resources get() = itemView.resources

    init {
        if (onItemClick != null) {
            // Item is read at click time. A click after unbind does nothing, and one after a
            // rebind passes the new item.
            itemView.setOnClickListener { item?.let(onItemClick) }
        }
    }

    abstract fun bind(item: T)

    @Suppress("UNCHECKED_CAST")
    fun castAndBind(item: Any) {
        // The cast is unchecked. A wrong type fails later, where T is used, not here.
        val typed = item as T
        this.item = typed
        bind(typed)
    }

    /**
     * Called when the view is recycled; subclasses release what they bound and call super.
     */
    open fun unbind() {
        item = null
    }
}
