/*
 * Shows a bottom-bar dialog's actions as a list. Each state update hands the state's actions to a
 * diff adapter, which creates a BottomBarActionViewHolder for each Action row and gives every row
 * the same hide callback.
 */
package com.talnemex.v3.holders

import android.view.View
import android.support.v7.widget.RecyclerView
import com.talnemex.difflist.DiffAdapter
import com.talnemex.kotlin.extensions.recyclerview.disableDefaultChangeAnimation
import com.talnemex.smartphone.R
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.items.ActionsBottomBarState

class ActionsBottomBarHolder(view: View,
                             hide: () -> Unit) : ScreenDialogsHolder.DialogViewHolder<ActionsBottomBarState>() {
    private val list: RecyclerView = view.findViewById(R.id.actionsList)
    private val adapter = DiffAdapter.create {
        // Because every row shares hide, tapping any action runs hide before that action's own
        // click handler.
        register<ActionsBottomBarState.Action>(R.layout.item_bottom_bar_action) { _, rootView ->
            BottomBarActionViewHolder(rootView, hide)
        }
    }

    init {
        list.adapter = adapter
        list.disableDefaultChangeAnimation()
    }

    override fun onUpdate(state: ActionsBottomBarState) {
        adapter.showItems(state.actions)
    }
}
