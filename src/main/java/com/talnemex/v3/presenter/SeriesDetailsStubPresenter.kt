/*
 * Loads a series' basic VOD info for seriesId and renders it, caching the result so later attaches
 * render the cache instead of loading again.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.SeriesDetailsStub
import com.talnemex.v3.interactors.series.GetSeriesDetailsStubInteractor
import com.talnemex.v3.items.BaseVodInfo

class SeriesDetailsStubPresenter(private val seriesId: String) : MvpPresenter<SeriesDetailsStub.View>(),
    SeriesDetailsStub.Presenter {
    private var seriesDetails: BaseVodInfo? = null
    private val loadSeriesDetails = GetSeriesDetailsStubInteractor()

    override fun onViewAttached() {
        super.onViewAttached()
        seriesDetails?.let {
            view?.renderState(it)
            // Returning here skips the reload whenever a result is already cached.
            return
        }
        loadDetails()
    }

    private fun loadDetails() {
        // seriesDetails stays null until this callback runs, so an attach before any result
        // arrives starts another load.
        runWhileViewAttached(
            loadSeriesDetails.toTask(seriesId) {
                seriesDetails = it
                view?.renderState(it)
            }
        )
    }
}
