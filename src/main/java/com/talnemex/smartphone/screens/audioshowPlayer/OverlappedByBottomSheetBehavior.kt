/*
 * Coordinator behavior that keeps a view clear of the audio player bottom sheet. It depends on the
 * view with id audioPlayerFragment. Whenever that view changes, it sets the child's bottom padding
 * to the sheet's peek height and its other paddings to zero.
 */
package com.talnemex.smartphone.screens.audioshowPlayer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talnemex.kotlin.extensions.view.setSomePaddings
import com.talnemex.smartphone.R
import com.talnemex.utils.Log

class OverlappedByBottomSheetBehavior : CoordinatorLayout.Behavior<View> {

    // last peek height applied as bottom padding
    private var peekHeight = 0

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
        dependency.id == R.id.audioPlayerFragment

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val bottomSheetBehavior = BottomSheetBehavior.from(dependency)
        Log.d(this, "something changed")
        // Returning true only when the peek height actually changed tells the coordinator the
        // child was altered. An unchanged height skips the padding update and returns false.
        if(peekHeight != bottomSheetBehavior.peekHeight){
            child.setSomePaddings(0,0,0,bottomSheetBehavior.peekHeight)
            peekHeight = bottomSheetBehavior.peekHeight
            return true
        }
        return false
    }
}
