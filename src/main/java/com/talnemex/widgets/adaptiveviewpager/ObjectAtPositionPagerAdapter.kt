/*
 * A fragment state adapter that answers page-object lookups through instantiateItem, which returns
 * the fragment for the position and creates it when none exists yet.
 */
package com.talnemex.widgets.adaptiveviewpager

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

abstract class ObjectAtPositionPagerAdapter(fm: FragmentManager, behavior: Int) : FragmentStatePagerAdapter(fm, behavior), ObjectAtPositionInterface {
    override fun getObjectAtPosition(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }
}
