/*
 * The view renders a single news item that may be offline or loading, and the presenter declares
 * no methods.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.MayOfflineOrLoading
import com.talnemex.v3.items.NewsItem

object NewsPage {

    interface View {
        fun renderState(state: MayOfflineOrLoading<NewsItem>)
    }

    interface Presenter
}
