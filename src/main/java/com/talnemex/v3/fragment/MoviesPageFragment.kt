/*
 * Builds the movies catalogue from FilterableListFragment. The presenter receives the predefined
 * filters, the movies interactor and ContentType.MOVIES. A page view is reported to analytics.
 */
package com.talnemex.v3.fragment

import android.os.Bundle

import com.talnemex.analytics.AnalyticsManager
import com.talnemex.v3.interactors.movies.GetMoviesInteractor
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.presenter.FilterableListPresenter

/**
 * Movies catalogue page, as SeriesPageFragment is for series.
 */
class MoviesPageFragment : FilterableListFragment() {
    override fun createMvpPresenter(predefinedFilters: ContentFilters): FilterableListPresenter =
            FilterableListPresenter(predefinedFilters, GetMoviesInteractor(), ContentType.MOVIES)

    /**
     * The analytics call runs on every onCreate, so a fragment re-created after a configuration
     * change reports again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsManager.showMoviesPage()
    }
}
