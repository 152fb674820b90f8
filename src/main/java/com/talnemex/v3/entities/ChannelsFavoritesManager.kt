/*
 * One shared favorites manager fixed to the CHANNELS content type.
 */
package com.talnemex.v3.entities

import com.talnemex.v3.items.ContentType

object ChannelsFavoritesManager : FavoritesManager(ContentType.CHANNELS)
