/*
 * Binds one bottom-bar action row to its optional icon and its text, and on tap runs the shared
 * callback and then the bound item's own handler.
 */
package com.talnemex.v3.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.smartphone.R
import com.talnemex.v3.items.ActionsBottomBarState

class BottomBarActionViewHolder(itemView: View, onClick: () -> Unit) : TypedViewHolder<ActionsBottomBarState.Action>(itemView) {
    private val icon: ImageView = itemView.findViewById(R.id.icon)
    private val text: TextView = itemView.findViewById(R.id.text)

    init {
        // The item is read at click time, so the tap acts on the Action bound now; onClick still
        // runs when item or its handler is null.
        itemView.setOnClickListener {
            onClick()
            item?.onClick?.invoke()
        }
    }
    override fun bind(item: ActionsBottomBarState.Action) {
        // Clearing the drawable stops a reused row from keeping an earlier item's icon.
        if (item.iconRes == null) {
            icon.setImageDrawable(null)
        } else {
            icon.setImageResource(item.iconRes)
        }
        text.text = item.text
    }
}
