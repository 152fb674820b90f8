/*
 * Shows the series listing page: the presenter factory combines the predefined filters with a
 * series interactor and the SERIES content type, and onCreate reports the page view to analytics.
 */
package com.talnemex.v3.fragment

import android.os.Bundle

import com.talnemex.analytics.AnalyticsManager
import com.talnemex.v3.interactors.series.GetSeriesInteractor
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.presenter.FilterableListPresenter

class SeriesPageFragment : FilterableListFragment() {
    override fun createMvpPresenter(predefinedFilters: ContentFilters): FilterableListPresenter =
            FilterableListPresenter(predefinedFilters, GetSeriesInteractor(), ContentType.SERIES)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AnalyticsManager.showSeriesPage()
    }
}
