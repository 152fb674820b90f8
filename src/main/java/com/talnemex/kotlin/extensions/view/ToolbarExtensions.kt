/*
 * Connects a toolbar's navigation button to a callback and sets its icon, which defaults to the
 * ic_toolbar_back resource.
 */
package com.talnemex.kotlin.extensions.view

import android.support.annotation.DrawableRes
import android.support.v7.widget.Toolbar
import com.talnemex.kotlin.extensions.R

fun Toolbar.handleNavigationUp(@DrawableRes iconRes: Int = R.drawable.ic_toolbar_back, navigateUp: () -> Unit) {
    setNavigationOnClickListener { navigateUp() }
    setNavigationIcon(iconRes)
}
