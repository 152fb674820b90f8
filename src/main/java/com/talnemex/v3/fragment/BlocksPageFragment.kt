/*
 * Shows a blocks page whose presenter gets the PageItem from the arguments and whose view binds
 * the grid, loading indicator and offline label to an activity router.
 */
package com.talnemex.v3.fragment

import android.support.v4.app.FragmentActivity
import android.view.View

import com.talnemex.smartphone.R
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.BlocksPagePresenter
import com.talnemex.v3.view.BlocksPageView

import kotlinx.android.synthetic.main.fragment_blocks.view.*

class BlocksPageFragment : PageMvpFragment<BlocksPagePresenter, BlocksPageView>() {
    override val layoutRes = R.layout.fragment_blocks

    // Fails with a NullPointerException if "item" is missing or is not a PageItem.
    override fun createMvpPresenter(): BlocksPagePresenter = BlocksPagePresenter((arguments?.getSerializable("item") as? PageItem)!!)

    override fun createMvpView(view: View, activity: FragmentActivity) = BlocksPageView(view.grid, view.loadingIndicator, view.offlineLabel, RouterImpl(activity))
}
