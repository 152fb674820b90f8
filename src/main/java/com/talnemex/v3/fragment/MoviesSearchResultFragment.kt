/*
 * Gives SearchResultFragmentBase the interactor that searches movies; nothing else changes.
 */
package com.talnemex.v3.fragment

import com.talnemex.v3.interactors.search.GetMoviesSearchResultInteractor

/**
 * Lists the movies found.
 */
class MoviesSearchResultFragment : SearchResultFragmentBase() {
    override val interactor = GetMoviesSearchResultInteractor()
}
