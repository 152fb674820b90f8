/*
 * Match-calendar contract: the view renders matches grouped into per-Day pairs, wrapped in an
 * offline-or-loading state, and the presenter toggles event reminders.
 */
package com.talnemex.v3.contracts

import com.talnemex.v3.items.Day
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.v3.items.ProgramEventInfoItem

object CompetitionMatchesCalendar {
    interface View {
        fun renderState(state: MayOfflineOrLoading<List<Pair<Day, List<MatchInfoItem>>>>)
    }

    interface Presenter {
        fun toggleReminder(event: ProgramEventInfoItem)
    }

}
