/*
 * Keeps a toolbar share action visible only while the shown player content has a share message,
 * and passes that message to the router when tapped.
 */
package com.talnemex.v3.holders

import com.talnemex.v3.contracts.PlayerScreen
import com.talnemex.v3.navigation.Router
import com.talnemex.widgets.PlayerToolbarHolder

class PlayerToolbarShareHolder(toolbar: PlayerToolbarHolder, private val router: Router) {
    private val menuItem = toolbar.share
    private var message: String? = null
        set(value) {
            // Skips the visibility update when the message is unchanged.
            if (field != value) {
                field = value
                menuItem.visible = value != null
            }
        }

    init {
        menuItem.addOnClickListener {
            message?.let { router.share(it) }
        }
    }

    fun setContent(content: PlayerScreen.Content<*>?) {
        // Null content or any other content type clears the message and so hides the action.
        message = when (content) {
            is PlayerScreen.Content.Channel -> content.item.info.share
            is PlayerScreen.Content.Movie -> content.item.info.share
            is PlayerScreen.Content.Event -> content.item.info.share
            is PlayerScreen.Content.Series -> content.item.info.share
            else -> null
        }
    }
}
