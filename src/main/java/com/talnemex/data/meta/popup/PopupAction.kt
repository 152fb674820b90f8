/*
 * A closed set of popup actions with a title: confirm carries an id, deeplink a url.
 */
package com.talnemex.data.meta.popup

sealed class PopupAction {
    abstract val title: String

    data class Confirm(
        override val title: String,
        val id: String
    ) : PopupAction()

    data class Deeplink(
        override val title: String,
        val url: String
    ) : PopupAction()
}
