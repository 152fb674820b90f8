/*
 * Binds a selectable bandwidth option to a radio button, showing its name and checking it when
 * marked selected.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.RadioButton
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.v3.items.PlayerBandwidthItem
import com.talnemex.v3.items.SelectableItem

class PlayerBandwidthItemViewHolder(itemView: View, onItemClick: (SelectableItem<PlayerBandwidthItem>) -> Unit) :
    TypedViewHolder<SelectableItem<PlayerBandwidthItem>>(itemView, onItemClick) {

    /**
     * The root view must itself be a RadioButton, or this cast throws.
     */
    private val button = itemView as RadioButton

    override fun bind(item: SelectableItem<PlayerBandwidthItem>) {
        button.text = item.item.name
        button.isChecked = item.selected
    }
}
