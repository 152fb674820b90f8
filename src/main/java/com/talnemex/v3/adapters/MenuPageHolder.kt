package com.talnemex.v3.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.smartphone.R
import com.talnemex.v3.contracts.MainMenu

/**
 * A page row of the drawer: its icon and name; the page shown now is marked selected.
 */
class MenuPageHolder(itemView: View, onClick: (MainMenu.Item) -> Unit) : TypedViewHolder<MainMenu.Item.Page>(itemView, onClick) {
    private val icon = itemView.findViewById<ImageView>(R.id.icon)
    private val name = itemView.findViewById<TextView>(R.id.name)

    override fun bind(item: MainMenu.Item.Page) {
        name.text = item.page.name
        // The drawable is cleared when the page has no predefined image, so a recycled row does
        // not keep the previous icon.
        item.page.predefinedImageRes?.let { icon.setImageResource(it) } ?: icon.setImageDrawable(null)
        itemView.isSelected = item.selected
    }
}
