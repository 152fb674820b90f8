/*
 * Builds a click handler that sends a program event to the router's player-or-details screen.
 */
package com.talnemex.utils

import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.navigation.Router

internal fun ProgramEventClick(router: Router): (ProgramEventItem) -> Unit = { it: ProgramEventItem ->
    router.showEventPlayerOrDetails(it)
}
