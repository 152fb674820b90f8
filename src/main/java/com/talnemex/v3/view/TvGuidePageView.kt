/*
 * Ties together a filter view and a TV guide grid view, both built on one root view, as the TV
 * guide page's view.
 */
package com.talnemex.v3.view

import android.view.View
import com.talnemex.mvp.MvpView
import com.talnemex.v3.contracts.TvGuidePage
import com.talnemex.v3.navigation.Router

class TvGuidePageView(
    rootView: View,
    router: Router
) : MvpView<TvGuidePage.Presenter>(),
        TvGuidePage.View {

    override val filterView = FilterView(rootView)

    override val tvGuideView = TvGuideView(rootView, router)
}
