/*
 * Singleton factory that wraps a view in a StubViewHolder typed for LoadingItem; no click listener
 * is attached.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.difflist.utils.StubViewHolder
import com.talnemex.v3.items.LoadingItem

object LoadingViewHolderCreator : Function2<Unit, View, StubViewHolder<LoadingItem>> by {
    _: Unit, it: View -> StubViewHolder<LoadingItem>(it)
}
