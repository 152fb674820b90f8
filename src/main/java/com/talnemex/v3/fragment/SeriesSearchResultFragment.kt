package com.talnemex.v3.fragment

import com.talnemex.v3.interactors.search.GetSeriesSearchResultInteractor

class SeriesSearchResultFragment : SearchResultFragmentBase() {
    /**
     * One interactor per fragment instance, returned on every getInteractor call.
     */
    private val interactor = GetSeriesSearchResultInteractor()

    override fun getInteractor() = interactor
}
