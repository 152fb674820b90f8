/*
 * Holds the actions for a bottom bar.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.WithId

data class ActionsBottomBarState(val actions: List<Action>) {

    data class Action(val iconRes: Int?, val text: String, val onClick: () -> Unit) : WithId {
        /**
         * An action's id is its text, so actions with equal text share an id.
         */
        override val id: String = text
    }
}
