/*
 * Reads an optional indeterminate drawable from the styleable attributes at construction and, when
 * it resolves, puts it in place of the ProgressBar's default indeterminate drawable.
 */
package com.talnemex.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import android.support.v4.content.res.ResourcesCompat
import com.talnemex.lib.R

class AppCompatProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyle) {

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.appCompatProgressBar, defStyle, 0)
        val resId = array.getResourceId(R.styleable.appCompatProgressBar_indeterminateDrawableCompat, -1)
        // -1 marks the attribute as absent; an absent or unresolvable drawable keeps the inherited
        // one.
        if (resId != -1) {
            ResourcesCompat.getDrawable(resources, resId, null)?.let {
                indeterminateDrawable = it
            }
        }
        array.recycle()
    }
}
