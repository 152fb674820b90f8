/*
 * Toggle contract: the view shows the enabled state and the value, and the presenter receives
 * changes.
 */
package com.talnemex.v3.contract

object BooleanProperty {

    interface View {
        fun show(enabled: Boolean, value: Boolean)
    }

    interface Presenter {
        fun onValueChanged(newValue: Boolean)
    }
}
