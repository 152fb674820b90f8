/*
 * Builds a click handler that passes a calendar item's info to the router's events calendar
 * screen.
 */
package com.talnemex.utils

import com.talnemex.v3.items.CompetitionEventsCalendarItem
import com.talnemex.v3.navigation.Router

internal fun CompetitionCalendarInfoClick(router: Router): (CompetitionEventsCalendarItem) -> Unit = { it: CompetitionEventsCalendarItem ->
    router.showCompetitionEventsCalendar(it.info)
}
