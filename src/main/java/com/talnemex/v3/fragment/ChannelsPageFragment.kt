/*
 * Shows the channels page with filters: the presenter starts from the predefined filters the base
 * class hands in, and the base class reads back the presenter's last filter and the view's filter
 * widget through the two accessor overrides.
 */
package com.talnemex.v3.fragment

import android.support.v4.app.FragmentActivity
import android.view.View

import com.talnemex.smartphone.R
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.ChannelsPagePresenter
import com.talnemex.v3.view.ChannelsPageView
import com.talnemex.v3.view.FilterView

import kotlinx.android.synthetic.main.fragment_page_channels.view.*

class ChannelsPageFragment : FilterableListFragmentBase<ChannelsPagePresenter, ChannelsPageView>() {
    override val layoutRes = R.layout.fragment_page_channels

    override fun createMvpPresenter(predefinedFilters: ContentFilters) = ChannelsPagePresenter(predefinedFilters)

    // Pager, tabs, on-air and channel lists and the filter container all come from the inflated
    // layout.
    override fun createMvpView(view: View, activity: FragmentActivity):ChannelsPageView = with(view) {
        ChannelsPageView(pager, tab_layout, onAir, channels, filterContainer, RouterImpl(activity))
    }

    override fun getLastFilters(presenter: ChannelsPagePresenter): ContentFilters = presenter.lastFilter

    override fun findFiltersView(view: ChannelsPageView): FilterView = view.filter
}
