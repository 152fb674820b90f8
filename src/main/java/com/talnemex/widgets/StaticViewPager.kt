/*
 * Turns the pager's own child views, declared in layout, into its pages. Once attached, the
 * adapter returns existing children by index instead of building views, and all pages stay loaded,
 * so the `titles` list only needs to line up with child order.
 */
package com.talnemex.widgets

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class StaticViewPager : ViewPagerTv6 {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : this(context, null)

    var titles = listOf<String>()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        offscreenPageLimit = childCount - 1
        adapter = Adapter()
    }

    private inner class Adapter : PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int): Any = container.getChildAt(position)
        override fun getCount(): Int = childCount
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
        /**
         * Children are left in place because the layout owns them and the same view serves every
         * later return to that page.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {}
        override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
    }
}
