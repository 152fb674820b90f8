/*
 * Drives a paginated search list filtered by an optional start and end date. The child list
 * presenter gets a PaginatedSearchParams built from the query and from the dates as epoch
 * milliseconds. Each state change goes both to the updateSearchData callback and to the attached
 * view. Clearing the filter rebuilds the first chunk with null dates. On detach the callback
 * receives all nulls.
 */
package com.talnemex.smartphone.screens.searchByDate

import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.mvp.MvpPresenter
import com.talnemex.utils.Log
import com.talnemex.v3.items.params.PaginatedSearchParams
import com.talnemex.v3.presenter.ItemsListPresenter
import java.util.Date

class FilterableByDateListPresenter(
    private val query: String,
    private var startDate: Date? = null,
    private var endDate: Date? = null,
    private val interactor: GetChunkInteractor<PaginatedSearchParams, *>,
    private val updateSearchData: (query: String?, startDate: Date?, endDate: Date?) -> Unit,
    private val showFilterDialog: () -> Unit
) :
    MvpPresenter<FilterableByDateListView>() {
    private val itemsListPresenter: ItemsListPresenter = bindChildTo(ItemsListPresenter()) { it.listView }

    fun clearFilter() {
        Log.d(this, "setDates start=$startDate end=$endDate")
        startDate = null
        endDate = null

        updateState(resetInteractor = true)
    }

    fun showFilterDialog() {
        showFilterDialog.invoke()
    }

    private fun setInteractor() {
        itemsListPresenter.setItemsChunkInteractor(
            interactor = interactor,
            firstChunkParams = PaginatedSearchParams(query, startDate = startDate?.time, endDate = endDate?.time)
        )
    }

    /**
     * Only a reset calls setInteractor. On attach, the list keeps the interactor set in init, so
     * only the shown dates and the callback are refreshed.
     */
    private fun updateState(resetInteractor: Boolean = false) {
        if (resetInteractor) {
            setInteractor()
        }
        updateSearchData.invoke(query, startDate, endDate)
        view?.renderState(query, startDate, endDate)
    }

    init {
        setInteractor()
    }

    override fun onViewAttached() {
        super.onViewAttached()
        updateState()
    }

    override fun onViewDetached() {
        super.onViewDetached()
        updateSearchData.invoke(null, null, null)
    }
}
