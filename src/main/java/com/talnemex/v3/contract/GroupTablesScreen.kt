/*
 * Declares the contract between a group tables view and its presenter, where the presenter handles
 * table selection and reminder toggles on program events.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.v3.items.ProgramEventInfoItem
import com.talnemex.v3.items.TournamentTableItem

object GroupTablesScreen {

    interface View {
        fun renderState(state: MayOfflineOrLoading<List<Page>>)
        fun setDefaultSelectedTableId(tableId: String)
    }

    interface Presenter {
        fun onTableSelected(tableId: String)
        fun toggleReminder(event: ProgramEventInfoItem)
    }

    /**
     * Holds one table and the matches that go with it.
     */
    data class Page(val table: TournamentTableItem, val matches: List<MatchInfoItem>)
}
