/*
 * Abstracts how a layout's root view is inflated and attached.
 */
package com.talnemex.mvp.inflater

import android.view.View
import androidx.annotation.LayoutRes

interface RootViewInflater {
    fun inflateRootView(@LayoutRes layoutRes: Int): View
}
