/*
 * Shows a channel's name and logo and at most one of two favorites buttons, each wired once to its
 * own callback. update can run repeatedly with new data.
 */
package com.talnemex.v3.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.kotlin.extensions.view.visible
import com.talnemex.smartphone.R
import com.talnemex.v3.items.ChannelDetailsInfoItem
import com.talnemex.widgets.BaseImageView

class ChannelDetailsHeaderHolder(itemView: View,
                                 addToFavorites: () -> Unit,
                                 removeFromFavorites: () -> Unit) {
    private val nameView: TextView = itemView.findViewById(R.id.name)
    private val logoView: BaseImageView = itemView.findViewById(R.id.logo)
    private val addToFavoritesView: ImageView = itemView.findViewById(R.id.addToFavorites)
    private val removeFromFavoritesView: ImageView = itemView.findViewById(R.id.removeFromFavorites)

    init {
        addToFavoritesView.setOnClickListener { addToFavorites() }
        removeFromFavoritesView.setOnClickListener { removeFromFavorites() }
    }

    fun update(info: ChannelDetailsInfoItem, favorite: Boolean?) {
        nameView.text = info.name
        logoView.setImageEntity(info.logo)
        // favorite has three states: null hides both buttons, false shows only add and true shows
        // only remove.
        addToFavoritesView.visible = favorite == false
        removeFromFavoritesView.visible = favorite == true
    }
}
