package com.talnemex.v3.adapters

import android.view.View
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.smartphone.R
import com.talnemex.v3.contracts.MainMenu

/**
 * A profile row of the drawer, shown while profiles are listed; a click switches to it.
 */
class MenuProfileHolder(itemView: View, onClick: (MainMenu.Item) -> Unit) : TypedViewHolder<MainMenu.Item.Profile>(itemView, onClick) {
    private val name = itemView.findViewById<TextView>(R.id.name)

    /**
     * Only the name is bound; clicks go through the onClick given to the base holder.
     */
    override fun bind(item: MainMenu.Item.Profile) {
        name.text = item.profile.name
    }
}
