/*
 * Shows a filterable VOD list. The filter child presenter feeds each chosen filter into the list
 * child as VodParams. The list loads straight away with the predefined filter.
 */
package com.talnemex.v3.presenter

import com.talnemex.incremental.list.interfaces.GetChunkInteractor
import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.contract.FilterableList
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.items.params.VodParams

class FilterableListPresenter(
    predefinedFilter: ContentFilters = ContentFilters(),
    private val interactor: GetChunkInteractor<VodParams, *>,
    contentType: ContentType
) : MvpPresenter<FilterableList.View>(), FilterableList.Presenter {

    private val listPresenter = bindChildTo(ItemsListPresenter(), { it.listView })

    val filterPresenter = bindChildTo(
        FilterPresenter(contentType, predefinedFilter, ::applyFilter),
        { it.filterView }
    )

    init {
        applyFilter(predefinedFilter)
    }

    private fun applyFilter(filter: ContentFilters) {
        // Each filter change passes the same interactor instance with new params, and the list
        // presenter takes over from there.
        listPresenter.setItemsChunkInteractor(interactor, VodParams(filter))
    }
}
