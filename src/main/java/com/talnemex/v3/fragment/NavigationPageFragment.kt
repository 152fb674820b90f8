/*
 * Shows a navigation page whose tab style, TABS or CHIPS, is read from the arguments in onCreate.
 * That style then chooses the layout, the tab widget and whether the title is set. The view pairs
 * the child fragment manager and the pager with that tab widget and the page item.
 */
package com.talnemex.v3.fragment

import android.os.Bundle
import android.view.View
import android.support.v4.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.talnemex.smartphone.R
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.presenter.NavigationPagePresenter
import com.talnemex.v3.view.NavigationPageView
import com.talnemex.widgets.NonSwipeableViewPager
import com.talnemex.widgets.TabLayoutTv5

class NavigationPageFragment : PageMvpFragment<NavigationPagePresenter, NavigationPageView>() {
    enum class Type {
        TABS,
        CHIPS
    }

    lateinit var type: Type

    override fun onCreate(savedInstanceState: Bundle?) {
        // Falls back to TABS when the arguments hold no Type under "type".
        type = (arguments?.getSerializable("type") as? Type) ?: Type.TABS

        super.onCreate(savedInstanceState)
    }

    override fun setTitleFromItem() {
        // Chip pages keep no title from the item.
        if (type == Type.TABS) {
            super.setTitleFromItem()
        }
    }

    override fun createMvpView(view: View, activity: FragmentActivity) =
        NavigationPageView(
            fragmentManager = childFragmentManager,
            pager = view.findViewById<NonSwipeableViewPager>(R.id.pager),
            tabLayout = when (type) {
                Type.TABS -> view.findViewById<TabLayoutTv5>(R.id.tabLayout)
                Type.CHIPS -> view.findViewById<TabLayout>(R.id.chipsTabLayout)
            },
            type = type,
            page = (arguments?.getSerializable("item") as? PageItem.Navigation)!!
        )

    override fun createMvpPresenter() = NavigationPagePresenter()

    override val layoutRes
        get() = when (type) {
            Type.TABS -> R.layout.fragment_navigation_page
            Type.CHIPS -> R.layout.fragment_navigation_page_chips
        }
}
