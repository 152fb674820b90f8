/*
 * Lists the widget layouts, each mapped through WithKey to a string key prefixed with square_.
 */
package com.talnemex.iot.interfaces.items

import com.talnemex.kotlin.extensions.enums.WithKey

enum class WidgetLayout(override val key: String) : WithKey {
    LINECHART("square_linechart"),
    BARCHART("square_barchart"),
    EVENT("square_event"),
    SWITCH("square_switch")
}
