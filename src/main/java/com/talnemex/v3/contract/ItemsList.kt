/*
 * Contract for an incrementally loaded list: the view shows list state wrapped in offline state,
 * and the presenter takes item selections by index and scrolls near the end.
 */
package com.talnemex.v3.contract

import com.talnemex.incremental.list.ItemsListState
import com.talnemex.v3.interactors.offline.MayOfflineState

object ItemsList {

    interface View {
        fun showState(mayOfflineState: MayOfflineState<out ItemsListState<*>>)
    }

    interface Presenter {
        fun onItemSelected(index: Int)
        fun onScrollNearToEnd()
    }
}
