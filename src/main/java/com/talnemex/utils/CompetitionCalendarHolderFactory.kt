/*
 * Creates calendar view holders whose info click opens the events calendar and whose event click
 * opens the player or the details.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.CompetitionCalendarViewHolder

internal fun CompetitionCalendarHolderFactory(router: Router) = { _: Unit, it: View -> CompetitionCalendarViewHolder(it, CompetitionCalendarInfoClick(router), ProgramEventClick(router)) }
