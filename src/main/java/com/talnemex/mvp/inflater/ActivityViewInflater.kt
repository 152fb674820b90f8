/*
 * Inflates a layout with no parent and installs it as the activity's whole content view.
 */
package com.talnemex.mvp.inflater

import android.app.Activity
import android.view.View

class ActivityViewInflater(private val activity: Activity) : RootViewInflater {
    override fun inflateRootView(layoutRes: Int): View {
        return activity.layoutInflater.inflate(layoutRes, null, false).also {
            activity.setContentView(it)
        }
    }
}
