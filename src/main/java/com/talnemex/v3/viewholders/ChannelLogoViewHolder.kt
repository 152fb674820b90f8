/*
 * Binds a short channel item to a tile with its logo and name, showing the favorite badge and its
 * background only for favorite channels. onItemClick is handed to TypedViewHolder, and the name
 * text is all that sets this tile apart from the horizontal logo tile.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.widgets.BaseImageView

class ChannelLogoViewHolder(
    itemView: View,
    onItemClick: (ShortChannelItem) -> Unit
) : TypedViewHolder<ShortChannelItem>(itemView, onItemClick) {
    private val favoriteLabel: ImageView = itemView.findViewById(R.id.favoriteLabel)
    private val favoriteLogoBackground: ImageView = itemView.findViewById(R.id.favoriteLabelBackground)
    private val logo: BaseImageView = itemView.findViewById(R.id.logo)
    private val name: TextView = itemView.findViewById(R.id.name)

    override fun bind(item: ShortChannelItem) {
        // Both favorite views follow the same flag.
        favoriteLabel.setVisible(item.favorite)
        favoriteLogoBackground.setVisible(item.favorite)
        logo.setImageEntity(item.icon)
        name.text = item.name
    }
}
