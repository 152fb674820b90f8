package com.talnemex.v3.fragment

import com.talnemex.v3.interactors.search.GetSearchResultInteractor

/**
 * Lists the search over all kinds (channels, events, movies, series), one segment each.
 */
class SearchResultFragment : SearchResultFragmentBase() {
    /**
     * MoviesSearchResultFragment differs from this only by its interactor.
     */
    override val interactor = GetSearchResultInteractor()
}
