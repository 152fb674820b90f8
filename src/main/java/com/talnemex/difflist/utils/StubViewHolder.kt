package com.talnemex.difflist.utils

import android.view.View
import com.talnemex.difflist.TypedViewHolder

/**
 * Holder of a row whose layout shows no item data (a loading row, a header, a separator).
 */
class StubViewHolder<T>(itemView: View) : TypedViewHolder<T>(itemView) {
    /**
     * Nothing to show; castAndBind still records the item.
     */
    override fun bind(item: T) {}
}
