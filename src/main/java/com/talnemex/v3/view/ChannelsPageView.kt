/*
 * Sets up a two-page screen of on-air programmes and channels. Each page's root layout supplies
 * the grid, loading indicator, offline label and empty label for its own list view, and the filter
 * gets its own container. The pager titles are set before the tab layout is linked to the pager.
 */
package com.talnemex.v3.view

import android.support.design.widget.TabLayout
import android.view.View

import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.ChannelsPage
import com.talnemex.v3.navigation.Router
import com.talnemex.widgets.StaticViewPager

class ChannelsPageView(pager: StaticViewPager,
                       tabLayout: TabLayout,
                       onAirLayout: View,
                       channelsLayout: View,
                       filterContainer: View,
                       router: Router) : MvpView<ChannelsPage.Presenter>(), ChannelsPage.View {

    /**
     * Both list views look up children by the same ids, but each search starts from a different
     * root layout, so the two lists never share widgets.
     */
    override val channelsList = ItemsListView(
            list = channelsLayout.findViewById(R.id.grid),
            loadingIndicator = channelsLayout.findViewById(R.id.loadingIndicator),
            offlineLabel = channelsLayout.findViewById(R.id.offlineLabel),
            emptyLabel = channelsLayout.findViewById(R.id.emptyStubLabel),
            router = router
    )

    override val currentEpgList = ItemsListView(
            list = onAirLayout.findViewById(R.id.grid),
            loadingIndicator = onAirLayout.findViewById(R.id.loadingIndicator),
            offlineLabel = onAirLayout.findViewById(R.id.offlineLabel),
            emptyLabel = onAirLayout.findViewById(R.id.emptyStubLabel),
            router = router
    )

    override val filter = FilterView(filterContainer)

    init {

        // The title order is on air first, channels second. The titles are assigned before the
        // link at 47 so the tabs created there can pick them up.
        pager.titles = (listOf(
                resources.getString(R.string.on_air),
                resources.getString(R.string.channels)
        ))



        tabLayout.setupWithViewPager(pager)
    }

}
