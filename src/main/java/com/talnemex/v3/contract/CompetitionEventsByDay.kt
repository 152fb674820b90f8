/*
 * The view renders a list of program event items wrapped in MayOfflineOrLoading; the presenter
 * declares nothing.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.v3.items.ProgramEventItem

object CompetitionEventsByDay {

    interface View {
        fun renderState(state: MayOfflineOrLoading<List<ProgramEventItem>>)
    }

    interface Presenter
}
