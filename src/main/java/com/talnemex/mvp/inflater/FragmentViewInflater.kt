/*
 * Inflates each layout into one FrameLayout after clearing it, so repeated calls swap its content
 * while rootView stays the same returned object.
 */
package com.talnemex.mvp.inflater

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

class FragmentViewInflater(private val inflater: LayoutInflater) : RootViewInflater {
    val rootView = FrameLayout(inflater.context)

    override fun inflateRootView(layoutRes: Int): View {
        rootView.removeAllViews()
        return inflater.inflate(layoutRes, rootView, true)
    }
}
