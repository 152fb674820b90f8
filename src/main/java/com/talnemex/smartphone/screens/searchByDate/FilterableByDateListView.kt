/*
 * Binds a search results screen. The presenter's child list binds to listView, and filterHolder
 * shows the date filter, passing its clear and open-dialog actions to the presenter when one is
 * attached.
 */
package com.talnemex.smartphone.screens.searchByDate

import android.view.View
import android.support.v7.widget.RecyclerView
import com.talnemex.mvp.MvpView
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.view.ItemsListView
import java.util.Date

class FilterableByDateListView(
    filterContainer: View,
    list: RecyclerView,
    offlineLabel: View,
    loadingIndicator: View,
    emptyLabel: View?,
    router: Router
) : MvpView<FilterableByDateListPresenter>() {
    val listView = ItemsListView(list, loadingIndicator, offlineLabel, router, emptyLabel)
    val filterHolder = FilterDateItemHolder(filterContainer, { presenter?.clearFilter() }, { presenter?.showFilterDialog() })

    fun renderState(query: String, startDate: Date?, endDate: Date?) {
        filterHolder.renderState(query, startDate, endDate)
    }
}
