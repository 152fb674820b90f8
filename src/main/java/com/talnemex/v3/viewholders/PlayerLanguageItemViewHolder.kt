/*
 * Binds a selectable language option to a radio button, showing its name and checking it when
 * marked selected.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.RadioButton
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.v3.items.PlayerLanguageItem
import com.talnemex.v3.items.SelectableItem

class PlayerLanguageItemViewHolder(itemView: View, onItemClick: (SelectableItem<PlayerLanguageItem>) -> Unit) :
    TypedViewHolder<SelectableItem<PlayerLanguageItem>>(itemView, onItemClick) {

    /**
     * The root view must itself be a RadioButton, or this cast throws.
     */
    private val button = itemView as RadioButton

    override fun bind(item: SelectableItem<PlayerLanguageItem>) {
        button.text = item.item.name
        button.isChecked = item.selected
    }
}
