/*
 * Shows the favorite channels page. FavoriteChannelsPresenter feeds an ItemsListView built from
 * the simple list layout: grid, loading indicator, offline label, router and empty label. The page
 * has a fixed title and a visible back button.
 */
package com.talnemex.v3.fragment

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View

import com.talnemex.smartphone.R
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.FavoriteChannelsPresenter
import com.talnemex.v3.view.ItemsListView

/**
 * The user's favorite channels, as a grid.
 */
class FavoriteChannelsFragment : PageMvpFragment<FavoriteChannelsPresenter, ItemsListView>() {
    override val layoutRes = R.layout.fragment_simple_list

    /**
     * super.onCreate runs first and may set a title from an "item" argument; the setTitle that
     * follows replaces it, so this page always shows its own title.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBackButtonVisible(true)
        setTitle(R.string.my_channels)
    }

    override fun createMvpPresenter() = FavoriteChannelsPresenter()

    override fun createMvpView(view: View, activity: FragmentActivity) = ItemsListView(
            view.findViewById(R.id.grid),
            view.findViewById(R.id.loadingIndicator),
            view.findViewById(R.id.offlineLabel),
            RouterImpl(activity),
            view.findViewById(R.id.emptyLabel)
    )
}
