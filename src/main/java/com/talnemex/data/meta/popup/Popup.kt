/*
 * Holds a popup's title, body text and the actions it offers.
 */
package com.talnemex.data.meta.popup

data class Popup(
    var title: String,
    val body: String,
    val actions: List<PopupAction>,
)
