/*
 * Shows the continue-watching list: a generic items-list presenter is configured with the
 * watch-history-with-headers interactor and default pagination, and its view binds the grid,
 * loading indicator and offline label to an activity router.
 */
package com.talnemex.v3.fragment

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View

import com.talnemex.smartphone.R
import com.talnemex.v3.interactors.watched.GetWatchHistoryWithHeadersInteractor
import com.talnemex.v3.items.params.PaginationParams
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.ItemsListPresenter
import com.talnemex.v3.view.ItemsListView

import kotlinx.android.synthetic.main.fragment_simple_list.view.*

class ContinueWatchingPageFragment : PageMvpFragment<ItemsListPresenter, ItemsListView>() {
    override val layoutRes = R.layout.fragment_simple_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBackButtonVisible(true)
        setTitle(R.string.continue_watching)
    }

    override fun createMvpPresenter(): ItemsListPresenter {
        // apply returns the same presenter after the interactor is set, so it is configured before
        // it is handed back from createMvpPresenter.
        return ItemsListPresenter().apply {
            setItemsChunkInteractor(GetWatchHistoryWithHeadersInteractor(), PaginationParams())
        }
    }

    override fun createMvpView(view: View, activity: FragmentActivity): ItemsListView = with(view) {
        ItemsListView(grid, loadingIndicator, offlineLabel, RouterImpl(activity))
    }
}
