/*
 * Gives the filterable list base the TV guide page's layout, a presenter built from the predefined
 * filters, and a view whose router is bound to the host activity. getLastFilters reads from the
 * presenter's filter presenter, and findFiltersView returns the view's filter widget.
 */
package com.talnemex.fragment

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View

import com.talnemex.analytics.AnalyticsManager
import com.talnemex.smartphone.R
import com.talnemex.v3.fragment.FilterableListFragmentBase
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.TvGuidePagePresenter
import com.talnemex.v3.view.FilterView
import com.talnemex.v3.view.TvGuidePageView

class TvGuidePageFragment : FilterableListFragmentBase<TvGuidePagePresenter, TvGuidePageView>() {
    override val layoutRes = R.layout.fragment_tv_guide_page
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including recreation after a configuration change.
        AnalyticsManager.showTvGuide()
    }

    override fun createMvpPresenter(predefinedFilters: ContentFilters) = TvGuidePagePresenter(predefinedFilters)

    override fun createMvpView(view: View, activity: FragmentActivity) = TvGuidePageView(view, RouterImpl(activity))

    override fun getLastFilters(presenter: TvGuidePagePresenter): ContentFilters = presenter.filterPresenter.lastFilters

    override fun findFiltersView(view: TvGuidePageView): FilterView = view.filterView
}
