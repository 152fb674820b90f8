/*
 * Gives the radio stations list screen its presenter. It wraps the predefined filters with
 * GetRadioStationsInteractor and tags the list as ContentType.RADIO_STATIONS.
 */
package com.talnemex.smartphone.features.radio.page

import com.talnemex.v3.fragment.FilterableListFragment
import com.talnemex.v3.interactors.radio.GetRadioStationsInteractor
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.presenter.FilterableListPresenter

class RadioStationsPage : FilterableListFragment() {
    override fun createMvpPresenter(predefinedFilters: ContentFilters): FilterableListPresenter = FilterableListPresenter(predefinedFilters, GetRadioStationsInteractor(), ContentType.RADIO_STATIONS)
}
