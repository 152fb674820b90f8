/*
 * Series screen contract whose view only renders a BaseVodInfo and whose presenter declares no
 * methods.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.BaseVodInfo

object SeriesDetailsStub {
    interface View {
        fun renderState(state: BaseVodInfo)
    }

    interface Presenter
}
