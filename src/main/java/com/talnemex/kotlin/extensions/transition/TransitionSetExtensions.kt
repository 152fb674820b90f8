/*
 * Adds each given transition to the receiver set in argument order and returns that same set, so
 * calls can be chained.
 */
package com.talnemex.kotlin.extensions.transition

import android.os.Build
import android.transition.Transition
import android.transition.TransitionSet
import androidx.annotation.RequiresApi

/**
 * Add [transitions] to set as children.
 */
@RequiresApi(Build.VERSION_CODES.KITKAT)
fun TransitionSet.addTransitions(vararg transitions: Transition): TransitionSet {
    transitions.forEach { transition -> addTransition(transition) }
    return this
}
