/*
 * Search results limited to channels, fetched through the channels search interactor.
 */
package com.talnemex.v3.fragment

import com.talnemex.v3.interactors.search.GetChannelsSearchResultInteractor

class ChannelsSearchResultFragment : SearchResultFragmentBase() {
    override val interactor = GetChannelsSearchResultInteractor()
}
