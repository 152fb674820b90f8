/*
 * Binds a short channel item to a logo-only tile, showing the favorite badge and its background
 * only for favorite channels. onItemClick is handed to TypedViewHolder rather than wired here.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.ImageView
import com.talnemex.difflist.TypedViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.widgets.BaseImageView

class ChannelLogoHorizontalViewHolder(
    itemView: View,
    onItemClick: (ShortChannelItem) -> Unit
) : TypedViewHolder<ShortChannelItem>(itemView, onItemClick) {
    private val favoriteLabel: ImageView = itemView.findViewById(R.id.favoriteLabel)
    private val favoriteLogoBackground: ImageView = itemView.findViewById(R.id.favoriteLabelBackground)
    private val logo: BaseImageView = itemView.findViewById(R.id.logo)

    override fun bind(item: ShortChannelItem) {
        // Badge and background are toggled together, so one never shows without the other.
        favoriteLabel.setVisible(item.favorite)
        favoriteLogoBackground.setVisible(item.favorite)
        logo.setImageEntity(item.icon)
    }
}
