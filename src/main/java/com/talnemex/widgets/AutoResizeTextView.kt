package com.talnemex.widgets

import android.content.Context
import android.support.v4.widget.TextViewCompat
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.util.TypedValue

/**
 * A text view that shrinks its text, down to 8sp, until it fits the view; the size set on it is
 * the largest it uses.
 */
open class AutoResizeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyle) {

    init {
        // The size from attributes or style becomes the largest size.
        fitUpTo(textSize)
    }

    override fun setTextSize(unit: Int, size: Float) {
        // Any unit is converted to px. The size becomes the maximum, not a fixed size.
        fitUpTo(TypedValue.applyDimension(unit, size, resources.displayMetrics))
    }

    private fun fitUpTo(maxSizePx: Float) {
        // The minimum is capped at the maximum, so a 6sp maximum makes both ends 6sp.
        val minSizePx = minOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, resources.displayMetrics), maxSizePx)
        // Auto-size rejects a maximum not above the minimum, so it is kept at least 1px higher. At
        // density 2, 8sp gives 16px, and a 16px maximum becomes 17px.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            this, minSizePx.toInt(), maxSizePx.toInt().coerceAtLeast(minSizePx.toInt() + 1), 1, TypedValue.COMPLEX_UNIT_PX
        )
    }

    private companion object {
        const val MIN_TEXT_SIZE_SP = 8f
    }
}
