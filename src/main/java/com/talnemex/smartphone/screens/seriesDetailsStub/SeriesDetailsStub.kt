/*
 * Declares the contract for the series details stub screen: a marker presenter interface and a
 * view that renders one BaseVodInfo.
 */
package com.talnemex.smartphone.screens.seriesDetailsStub

import com.talnemex.v3.items.BaseVodInfo

object SeriesDetailsStub {
    interface Presenter

    interface View {
        fun renderState(state: BaseVodInfo)
    }
}
