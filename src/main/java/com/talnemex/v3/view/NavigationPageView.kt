/*
 * Turns a navigation page's subpages into a tabbed pager. The constructor installs the adapter and
 * links the tab strip right away, so the view is usable once it is built. Each subpage is mapped
 * to a fragment by its type, and nested navigation pages always open in CHIPS style. In CHIPS
 * mode, every tab then gets an inflated chip layout in place of the default text.
 */
package com.talnemex.v3.view

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.android.material.tabs.TabLayout
import com.talnemex.kotlin.extensions.utils.bundleOf
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.v3.fragment.BlocksPageFragment
import com.talnemex.v3.fragment.NavigationPageFragment
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.presenter.NavigationPagePresenter
import com.talnemex.widgets.ViewPagerTv6

class NavigationPageView(
    fragmentManager: FragmentManager,
    private val pager: ViewPagerTv6,
    private val tabLayout: TabLayout,
    type: NavigationPageFragment.Type,
    page: PageItem.Navigation
) : MvpView<NavigationPagePresenter>() {

    val pages: List<PageItem> = page.subpages

    /**
     * The state adapter can destroy off-screen page fragments, keeping only their saved state.
     * With this behaviour, only the visible page is resumed.
     */
    val adapter: FragmentStatePagerAdapter = object : FragmentStatePagerAdapter(
        fragmentManager,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {
        override fun getCount(): Int = pages.size

        override fun getPageTitle(position: Int): CharSequence = pages[position].info.name

        override fun getItem(position: Int): Fragment = pages[position].let { createNewFragment(it) }
    }

    init {
        pager.adapter = adapter
        tabLayout.setupWithViewPager(pager)
        // Custom tabs are applied after setupWithViewPager because only then do the tabs exist;
        // doing it earlier would find zero tabs.
        if (type == NavigationPageFragment.Type.CHIPS) {
            setCustomTabs()
        }
    }

    /**
     * Blocks pages are flagged as navigation subpages, and nested navigation pages are forced to
     * CHIPS. Any other item type gets an empty placeholder Fragment.
     */
    fun createNewFragment(item: PageItem): Fragment = when (item) {
        is PageItem.Blocks -> BlocksPageFragment().apply {
            arguments = bundleOf(
                "item" to item,
                "is_navigation_subpage" to true
            )
        }
        is PageItem.Navigation -> NavigationPageFragment().apply {
            arguments = bundleOf(
                "item" to item,
                "type" to NavigationPageFragment.Type.CHIPS
            )
        }
        else -> Fragment()
    }

    private fun getTabView(position: Int): View {
        // Inflated with no parent, so this view is attached only when it becomes the tab's custom
        // view.
        val v = LayoutInflater.from(pager.context).inflate(R.layout.chip_custom_tab, null)
        val tv = v.findViewById<TextView>(R.id.tabTitle)
        // Reuses the adapter's title, so chip text matches what the default tab would have shown.
        tv.text = adapter.getPageTitle(position)
        return v
    }

    private fun setCustomTabs() {
        val tabCount = tabLayout.tabCount
        for (i in 0 until tabCount) {
            tabLayout.getTabAt(i)?.customView = getTabView(i)
        }
    }
}
