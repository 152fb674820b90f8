/*
 * Shows at most one of the toolbar's add-to-favorites and remove-from-favorites buttons, depending
 * on the current content's favorite flag. Each button is wired once, at construction, to its
 * callback. Only movie and channel content supply the flag; for any other content, or for null,
 * both buttons are hidden.
 */
package com.talnemex.v3.holders

import com.talnemex.v3.contracts.PlayerScreen
import com.talnemex.widgets.PlayerToolbarHolder

class PlayerToolbarFavoritesHolder(
    private val toolbarHolder: PlayerToolbarHolder,
    addToFavorites: () -> Unit,
    removeFromFavorites: () -> Unit
) {

    init {
        toolbarHolder.favoritesAdd.addOnClickListener { addToFavorites.invoke() }
        toolbarHolder.favoritesRemove.addOnClickListener { removeFromFavorites.invoke() }
    }

    fun renderContent(content: PlayerScreen.Content<*>?) {
        val favorite = when (content) {
            is PlayerScreen.Content.Movie -> content.item.favorite
            is PlayerScreen.Content.Channel -> content.item.favorite
            else -> null
        }
        toolbarHolder.favoritesAdd.visible = favorite == false
        toolbarHolder.favoritesRemove.visible = favorite == true
    }
}
