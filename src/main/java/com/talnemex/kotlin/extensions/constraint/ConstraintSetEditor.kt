/*
 * Wraps one ConstraintSet so its constraints can be edited with View extension calls inside a
 * receiver block, as edit() does. Every call changes the wrapped set by view id, and nothing here
 * applies the set to a layout.
 */
package com.talnemex.kotlin.extensions.constraint

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

class ConstraintSetEditor(private val set: ConstraintSet) {

    /**
     * Removes only this view's top constraint from the set; its other sides stay as they are.
     */
    fun View.unbindTop() {
        set.clear(id, ConstraintSet.TOP)
    }

    fun View.unbindBottom() {
        set.clear(id, ConstraintSet.BOTTOM)
    }

    fun View.unbindStart() {
        set.clear(id, ConstraintSet.START)
    }

    fun View.unbindEnd() {
        set.clear(id, ConstraintSet.END)
    }

    /**
     * Connects this view's top to the target's top, or to the parent's top when the target is this
     * view's parent.
     */
    fun View.topToTop(target: View) {
        connect(this, ConstraintSet.TOP, target, ConstraintSet.TOP)
    }

    fun View.topToBottom(target: View) {
        connect(this, ConstraintSet.TOP, target, ConstraintSet.BOTTOM)
    }

    fun View.bottomToTop(target: View) {
        connect(this, ConstraintSet.BOTTOM, target, ConstraintSet.TOP)
    }

    fun View.bottomToBottom(target: View) {
        connect(this, ConstraintSet.BOTTOM, target, ConstraintSet.BOTTOM)
    }


    fun View.startToStart(target: View) {
        connect(this, ConstraintSet.START, target, ConstraintSet.START)
    }

    fun View.startToEnd(target: View) {
        connect(this, ConstraintSet.START, target, ConstraintSet.END)
    }

    fun View.endToStart(target: View) {
        connect(this, ConstraintSet.END, target, ConstraintSet.START)
    }

    fun View.endToEnd(target: View) {
        connect(this, ConstraintSet.END, target, ConstraintSet.END)
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden views take no space in the layout.
     */
    fun hide(vararg views: View) {
        for (view in views) {
            set.setVisibility(view.id, ConstraintSet.GONE)
        }
    }

    fun show(vararg views: View) {
        for (view in views) {
            set.setVisibility(view.id, ConstraintSet.VISIBLE)
        }
    }

    /**
     * Any target other than the view's own parent is referenced by target.id.
     */
    private fun connect(view: View, viewBorder: Int, target: View, targetBorder: Int) {
        // Constraints to the view's own parent must use the parent id rather than the view id
        val targetId = if (target == view.parent) ConstraintLayout.LayoutParams.PARENT_ID else target.id
        set.connect(view.id, viewBorder, targetId, targetBorder)
    }
}
