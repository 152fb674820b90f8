/*
 * Edits a ConstraintSet through a ConstraintSetEditor receiver block and returns the same set so
 * calls can chain; from() first copies another set or a layout's current constraints.
 */
package com.talnemex.kotlin.extensions.constraint

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

fun ConstraintSet.edit(changes: ConstraintSetEditor.() -> Unit): ConstraintSet {
    ConstraintSetEditor(this).apply(changes)
    return this
}

fun ConstraintSet.from(
    other: ConstraintSet,
    changes: ConstraintSetEditor.() -> Unit = {}
): ConstraintSet {
    clone(other)
    return edit(changes)
}

fun ConstraintSet.from(
    view: ConstraintLayout,
    changes: ConstraintSetEditor.() -> Unit = {}
): ConstraintSet {
    clone(view)
    return edit(changes)
}
