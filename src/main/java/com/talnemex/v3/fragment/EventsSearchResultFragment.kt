/*
 * Gives SearchResultFragmentBase the interactor that searches programme events; nothing else is
 * overridden.
 */
package com.talnemex.v3.fragment

import com.talnemex.v3.interactors.search.GetEventsSearchResultInteractor

/**
 * Lists the programme events found.
 */
class EventsSearchResultFragment : SearchResultFragmentBase() {
    override val interactor = GetEventsSearchResultInteractor()
}
