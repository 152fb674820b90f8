/*
 * Fills its whole area with one fixed color on each draw, unless setInvisible(true) was called.
 */
package com.talnemex.libhud

import android.content.Context
import android.graphics.Canvas
import android.view.View

class BackView(context: Context, protected val color: Int) : View(context) {
    private var hide = false

    override fun onDraw(canvas: Canvas) {
        if (!hide) {
            canvas.drawColor(color)
        }
    }

    /**
     * Takes effect at the next onDraw, because no redraw is requested here.
     */
    fun setInvisible(invisable: Boolean) {
        hide = invisable
    }
}
