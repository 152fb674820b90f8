/*
 * Supplies the shared view half of the filterable catalogue pages. Subclasses build only the
 * presenter. This class builds the FilterableListView and tells FilterableListFragmentBase where
 * to find the last filters and the filter view.
 */
package com.talnemex.v3.fragment

import android.support.v4.app.FragmentActivity
import android.view.View

import com.talnemex.smartphone.R
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.FilterableListPresenter
import com.talnemex.v3.view.FilterView
import com.talnemex.v3.view.FilterableListView

/**
 * A filterable grid of one kind of content; subclasses pick the presenter (and with it the
 * interactor and content type).
 */
abstract class FilterableListFragment : FilterableListFragmentBase<FilterableListPresenter, FilterableListView>() {
    override val layoutRes = R.layout.fragment_filterable_list

    /**
     * The argument order differs from ItemsListView: the root view comes first, and the offline
     * label comes before the loading indicator.
     */
    override fun createMvpView(view: View, activity: FragmentActivity) = FilterableListView(
            view,
            view.findViewById(R.id.grid),
            view.findViewById(R.id.offlineLabel),
            view.findViewById(R.id.loadingIndicator),
            view.findViewById(R.id.emptyLabel),
            RouterImpl(activity)
    )

    /**
     * The last filters live in the presenter's nested filterPresenter, not in the list presenter
     * itself.
     */
    override fun getLastFilters(presenter: FilterableListPresenter) = presenter.filterPresenter.lastFilters

    override fun findFiltersView(view: FilterableListView) = view.filterView
}
