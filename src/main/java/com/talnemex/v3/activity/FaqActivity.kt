package com.talnemex.v3.activity

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.talnemex.activity.BaseToolbarActivity
import com.talnemex.smartphone.R
import android.support.design.widget.TabLayout
import com.talnemex.v3.fragment.FaqTabFragment
import com.talnemex.v3.items.FaqPlatform
import com.talnemex.widgets.ViewPagerTv6

class FaqActivity : BaseToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)

        // The pager gets its adapter before the tabs are linked, so setupWithViewPager can build
        // one tab per page.
        findViewById<ViewPagerTv6>(R.id.pager).adapter = FaqAdapter(supportFragmentManager, this)
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPagerTv6>(R.id.pager))
    }

    /**
     * One page per FaqPlatform constant, in declaration order; the tab title and the fragment
     * argument both come from the same constant.
     */
    class FaqAdapter(fragmentManager: FragmentManager, val context: Context) : FragmentPagerAdapter(fragmentManager) {
        private val platforms = FaqPlatform.values()

        /**
         * The position is in the range 0 until getCount, so the array index cannot overflow.
         */
        override fun getItem(position: Int): Fragment = FaqTabFragment.newInstance(platforms[position].value)

        override fun getPageTitle(position: Int): CharSequence? = context.resources.getString(platforms[position].titleRes)

        override fun getCount(): Int = platforms.size
    }
}
