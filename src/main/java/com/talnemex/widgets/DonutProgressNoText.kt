/*
 * A donut progress widget whose setText override discards every text, so no label is set through
 * it.
 */
package com.talnemex.widgets

import android.content.Context
import android.util.AttributeSet
import com.bikomobile.donutprogress.DonutProgress

class DonutProgressNoText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DonutProgress(context, attrs, defStyleAttr) {
    override fun setText(text: String?) {
        // Do nothing
    }
}
