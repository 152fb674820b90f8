/*
 * Favorites manager instance configured for the movies content type.
 */
package com.talnemex.v3.entities

import com.talnemex.v3.items.ContentType

object MoviesFavoritesManager : FavoritesManager(
    type = ContentType.MOVIES
)
