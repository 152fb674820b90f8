/*
 * Shows the FAQ as tabs over a pager that the presenter and FaqPlatformsView drive. FaqAdapter is
 * a pager adapter that builds one FaqTabFragment page from each FaqPlatform enum value.
 */
package com.talnemex.v3.activity

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.talnemex.smartphone.R
import com.talnemex.v3.fragment.FaqTabFragment
import com.talnemex.v3.items.FaqPlatform
import com.talnemex.v3.presenter.FaqPlatformsPresenter
import com.talnemex.v3.view.FaqPlatformsView

class FaqActivity : MvpActivity<FaqPlatformsPresenter, FaqPlatformsView>() {

    override fun createMvpView(): FaqPlatformsView {
        setContentView(R.layout.activity_faq)
        // The presenter fills the pager with the server's platforms, one tab a platform.
        return FaqPlatformsView(this, findViewById(R.id.pager), findViewById(R.id.tabLayout))
    }

    override fun createMvpPresenter() = FaqPlatformsPresenter()

    class FaqAdapter(fragmentManager: FragmentManager, val context: Context) : FragmentPagerAdapter(fragmentManager) {
        // Enum order sets the tab order: position n maps to the n-th FaqPlatform for both its
        // fragment and its title, and getCount keeps positions in range.
        private val platforms = FaqPlatform.values()

        // Each page receives only the platform's value, not the enum constant itself.
        override fun getItem(position: Int): Fragment = FaqTabFragment.newInstance(platforms[position].value)

        // Titles come from each platform's string resource and are resolved through the context
        // passed to the adapter.
        override fun getPageTitle(position: Int): CharSequence? = context.resources.getString(platforms[position].titleRes)

        override fun getCount(): Int = platforms.size
    }
}
