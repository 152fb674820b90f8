package com.talnemex.v3.fragment

import com.talnemex.v3.interactors.search.GetSeriesSearchResultInteractor

class SeriesSearchResultFragment : SearchResultFragmentBase() {
    /**
     * One interactor per fragment instance, read on every presenter creation.
     */
    override val interactor = GetSeriesSearchResultInteractor()
}
