package com.talnemex.kotlin.extensions.transition

import android.os.Build
import android.transition.Transition
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.RequiresApi

/**
 * Add all the specified [views] as target of transition.
 *
 * @param views Targets (views) to transit.
 * @return This transition with targets specified as children.
 */
@RequiresApi(Build.VERSION_CODES.KITKAT)
fun Transition.addTargets(vararg views: View): Transition {
    views.forEach { view -> addTarget(view) }
    // Returning the receiver lets calls chain, for example into a TransitionSet builder.
    return this
}

/**
 * Add all the views with specified [ids] as targets to transition.
 *
 * @param ids Target identifiers to transit.
 * @return This transition with targets specified as children.
 */
@RequiresApi(Build.VERSION_CODES.KITKAT)
fun Transition.addTargets(@IdRes vararg ids: Int): Transition {
    // Each id is added as its own target, so views matched by any listed id take part.
    ids.forEach { id -> addTarget(id) }
    return this
}
