/*
 * Fetches a series' details by id and renders them to the attached view. The result is cached so
 * that later attaches re-render it without loading again.
 */
package com.talnemex.smartphone.screens.seriesDetailsStub

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.interactors.series.GetSeriesDetailsStubInteractor
import com.talnemex.v3.items.BaseVodInfo

class SeriesDetailsStubPresenter(private val seriesId: String) : MvpPresenter<SeriesDetailsStub.View>(),
    SeriesDetailsStub.Presenter {
    private val loadSeriesDetails = GetSeriesDetailsStubInteractor()
    /**
     * Stays null until the task callback runs, so every attach before then starts another load.
     */
    private var seriesDetails: BaseVodInfo? = null

    override fun onViewAttached() {
        super.onViewAttached()
        // Cached details are rendered as is; loading only happens when nothing is cached yet
        (seriesDetails?.also { state -> view?.renderState(state) } ?: loadDetails())
    }

    private fun loadDetails() {
        // The callback caches the result before rendering it, so the next attach takes the cached
        // branch in onViewAttached.
        runWhileViewAttached(loadSeriesDetails.toTask(seriesId) { state ->
            seriesDetails = state
            view?.renderState(state)
        })
    }
}
