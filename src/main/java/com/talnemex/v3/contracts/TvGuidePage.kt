/*
 * Composes the TV guide and filter views; its Presenter declares no methods.
 */
package com.talnemex.v3.contracts

import com.talnemex.v3.contract.Filter

object TvGuidePage {
    interface View {
        val tvGuideView: TvGuide.View
        val filterView: Filter.View
    }

    interface Presenter
}
