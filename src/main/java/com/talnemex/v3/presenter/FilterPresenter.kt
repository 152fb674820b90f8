/*
 * Keeps the current content filters and shows them with the filter options for one content type.
 * The options come from an interactor wrapped in GetAndCacheDataWhenOnlineInteractor. Each applied
 * change updates the stored filters, reports them through onFiltersChanged and redraws the view.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.Filter
import com.talnemex.v3.interactors.filters.GetFilterOptionsInteractor
import com.talnemex.v3.interactors.offline.GetAndCacheDataWhenOnlineInteractor
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.items.FilterOptions

class FilterPresenter(
    contentType: ContentType,
    predefinedFilters: ContentFilters,
    private val onFiltersChanged: (ContentFilters) -> Unit
) : MvpPresenter<Filter.View>(), Filter.Presenter {
    private val optionsCache = GetAndCacheDataWhenOnlineInteractor(
        GetFilterOptionsInteractor(contentType)
    )

    private var filters = predefinedFilters
    private var lastOptions: FilterOptions? = null

    val lastFilters get() = filters

    override fun onViewAttached() {
        super.onViewAttached()
        runWhileViewAttached(
            optionsCache.toTask {
                lastOptions = it
                showOptions()
            }
        )
    }

    private fun showOptions() {
        // Nothing is shown until options have arrived, so filters applied earlier are first
        // displayed together with the first options.
        lastOptions?.let { lastOptions ->
            view?.showState(Filter.State(lastOptions, filters))
        }
    }

    override fun applyFilters(filters: ContentFilters) {
        // Applying filters equal to the current ones does nothing, so the callback does not fire.
        if (this.filters != filters) {
            this.filters = filters
            onFiltersChanged(filters)
            showOptions()
        }
    }
}
