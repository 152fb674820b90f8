/*
 * Builds an ItemsListView and a FilterView from the given widgets and exposes them as the two
 * sub-views of the filterable-list contract. It has no behaviour of its own.
 */
package com.talnemex.v3.view

import android.support.v7.widget.RecyclerView
import android.view.View
import com.talnemex.mvp.MvpView
import com.talnemex.v3.contract.FilterableList
import com.talnemex.v3.navigation.Router

class FilterableListView(
        filterContainer: View,
        list: RecyclerView,
        offlineLabel: View,
        loadingIndicator: View,
        emptyLabel: View?,
        router: Router
) : MvpView<FilterableList.Presenter>(), FilterableList.View {
    override val listView = ItemsListView(list, loadingIndicator, offlineLabel, router, emptyLabel)
    override val filterView: FilterView = FilterView(filterContainer)
}
