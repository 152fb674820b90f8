/*
 * Shows FAQ platforms as swipeable pages with matching tabs. When the presenter calls
 * showPlatforms, a new adapter is built over the list, and each page becomes a FaqTabFragment
 * keyed by that platform's id. The tab strip is then rebuilt from the adapter's titles.
 */
package com.talnemex.v3.view

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.design.widget.TabLayout
import com.talnemex.mvp.MvpView
import com.talnemex.v3.contract.FaqPlatforms
import com.talnemex.v3.fragment.FaqTabFragment
import com.talnemex.v3.items.QuestionPlatform

class FaqPlatformsView(
    private val activity: FragmentActivity,
    val pager: ViewPager,
    val tabLayout: TabLayout
) : MvpView<FaqPlatforms.Presenter>(), FaqPlatforms.View {

    override fun showPlatforms(platforms: List<QuestionPlatform>) {
        // A fresh adapter on every call replaces the old page set; an empty list gives zero pages
        // and no tabs.
        pager.adapter = FaqAdapter(activity.supportFragmentManager, activity, platforms)
        // Must follow the adapter assignment, since tabs are created from the adapter present at
        // this moment.
        tabLayout.setupWithViewPager(pager)
    }

    class FaqAdapter(fragmentManager: FragmentManager, val context: Context, val platforms: List<QuestionPlatform>) :
        FragmentPagerAdapter(fragmentManager) {
        /**
         * Called by FragmentPagerAdapter only when no fragment exists yet for this position.
         */
        override fun getItem(position: Int): Fragment = FaqTabFragment.newInstance(platforms[position].id)

        override fun getPageTitle(position: Int): CharSequence? = platforms[position].name

        override fun getCount(): Int = platforms.size
    }
}
