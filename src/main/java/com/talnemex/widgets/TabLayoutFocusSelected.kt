/*
 * Changes how a TabLayoutTv5 takes part in directional focus navigation. When focus arrives from
 * above or below, only the selected tab is offered, so focus lands on that tab. When the layout is
 * not on screen, it offers nothing. Focus search looks inside the layout first, and moving right
 * from the last tab returns null instead of leaving the layout.
 */
package com.talnemex.widgets

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import java.util.ArrayList

class TabLayoutFocusSelected @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TabLayoutTv5(context, attrs, defStyleAttr) {
    init {
        // Child tab views take focus first; the layout itself takes it only when no descendant
        // wants it.
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
    }

    override fun focusSearch(focused: View, direction: Int): View? {
        // A null from findNextFocus means the edge of this layout was reached. Going right, null
        // is returned so focus stays put; other directions fall back to the normal search.
        val nextFocus = FocusFinder.getInstance().findNextFocus(this, focused, direction)
            ?: if (direction == View.FOCUS_RIGHT) null else super.focusSearch(focused, direction)

        return nextFocus
    }

    override fun addFocusables(views: ArrayList<View>, direction: Int, focusableMode: Int) {
        // Return, if tablayout is not visible
        if (!isViewVisibleOnScreen(this@TabLayoutFocusSelected)) return

        // Return selected tab item when focus arrived from the top or bottom of tab layout.
        if (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {
            // When no view exists for the selected position, fall through to the normal
            // focusables.
            val view = getTabView(selectedTabPosition)
            if (view != null) {
                views.add(view)
                return
            }
        }
        super.addFocusables(views, direction, focusableMode)
    }

    private fun getTabView(position: Int): View? = getTabAt(position)?.view

    private fun isViewVisibleOnScreen(target: View?): Boolean {
        if (target != null && target.isShown) {
            val scrBounds = Rect()
            // Fills scrBounds with the part of the view that is actually visible, in window
            // coordinates.
            target.getGlobalVisibleRect(scrBounds)

            @Suppress("DEPRECATION")
            val display = ((context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay)
            val displayMetrics = DisplayMetrics()
            display!!.getMetrics(displayMetrics)
            val size = Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
            // True only if the visible part overlaps a rectangle the size of the display in
            // pixels.
            return scrBounds.intersect(size)
        }
        return false
    }
}
