/*
 * Shows a channel's name and logo and lets the user add it to or remove it from favorites through
 * one of two icons. The click callbacks take no arguments, so the code that builds this holder
 * decides which channel they act on.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.v3.items.ChannelDetailsHeaderItem
import com.talnemex.widgets.BaseImageView

class ChannelDetailsHeaderViewHolder(
    itemView: View,
    addToFavorites: () -> Unit,
    removeFromFavorites: () -> Unit
) : TypedViewHolder<ChannelDetailsHeaderItem>(itemView) {
    private val nameView: TextView = itemView.findViewById(R.id.name)
    private val logoView: BaseImageView = itemView.findViewById(R.id.logo)
    private val addToFavoritesView: ImageView = itemView.findViewById(R.id.addToFavorites)
    private val removeFromFavoritesView: ImageView = itemView.findViewById(R.id.removeFromFavorites)

    init {
        addToFavoritesView.setOnClickListener { addToFavorites() }
        removeFromFavoritesView.setOnClickListener { removeFromFavorites() }
    }

    override fun bind(item: ChannelDetailsHeaderItem) {
        item.info.apply {
            nameView.text = name
            logoView.setImageEntity(logo)
            // Exactly one icon shows when favorite is true or false; comparing with == means a
            // null value, if the type allows one, hides both.
            addToFavoritesView.setVisible(item.favorite == false)
            removeFromFavoritesView.setVisible(item.favorite == true)
        }

    }
}
