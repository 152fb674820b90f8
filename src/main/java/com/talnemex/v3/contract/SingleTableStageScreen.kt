/*
 * Contract for a single-table competition stage rendered as a MayOfflineOrLoading wrapper; the
 * presenter declares no methods.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.CompetitionStageItem
import com.talnemex.v3.items.MayOfflineOrLoading

object SingleTableStageScreen {
    interface View {
        fun renderState(state: MayOfflineOrLoading<CompetitionStageItem.SingleTableStage>)
    }

    interface Presenter
}
