/*
 * The view renders competition calendar info wrapped in MayOfflineOrLoading; the presenter
 * declares no methods at all.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.CompetitionCalendarInfo
import com.talnemex.v3.items.MayOfflineOrLoading

object CompetitionEventsCalendar {

    interface View {
        fun renderState(state: MayOfflineOrLoading<CompetitionCalendarInfo>)
    }

    interface Presenter
}
