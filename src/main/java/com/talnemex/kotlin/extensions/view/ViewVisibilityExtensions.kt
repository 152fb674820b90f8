package com.talnemex.kotlin.extensions.view

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Same as [visible]: false makes the view GONE.
 */
fun View.setVisible(visible: Boolean = true) {
    this.visible = visible
}

/**
 * Same as reading visible.
 */
fun View.getVisible(): Boolean = visible

/**
 * Same as [invisible]: true makes the view INVISIBLE, false VISIBLE.
 */
fun View.setInvisible(invisible: Boolean = true) {
    this.invisible = invisible
}

/**
 * Java sees isVisibleView and setIsVisible, kept apart from the getVisible and setVisible
 * functions above.
 */
var View.isVisible: Boolean
    @JvmName("isVisibleView") get() = visible
    @JvmName("setIsVisible") set(value) {
        visible = value
    }

/**
 * Inflates the layout with this group's layout params, without adding it.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View =
        LayoutInflater.from(context).inflate(layoutRes, this, false)

/**
 * Inflates the layout, adds it as the last child and returns the added view.
 */
fun ViewGroup.inflateAndAttach(@LayoutRes layoutRes: Int): View =
        inflate(layoutRes).also { addView(it) }

/**
 * A list taken at the moment of reading; children added or removed later don't show in it.
 */
val ViewGroup.children: List<View>
    get() = (0 until childCount).map { getChildAt(it) }
