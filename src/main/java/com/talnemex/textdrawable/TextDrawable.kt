/*
 * Draws an anti-aliased filled oval with text centred on it, built through the nested Builder,
 * which collects colours, size and weight and passes them to the private constructor. Alpha and
 * colour filter apply to both paints alike, and the text size is taken from the bounds at each
 * draw rather than from the intrinsic size.
 */
package com.talnemex.textdrawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat

/**
 * A round shape in one colour with a short text (an initial) centred on it.
 */
class TextDrawable private constructor(
        private val text: String,
        textColor: Int,
        private val backgroundColor: Int,
        private val width: Int,
        private val height: Int,
        bold: Boolean
) : Drawable() {
    private val shapePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = backgroundColor }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = textColor
        textAlign = Paint.Align.CENTER
        typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    override fun draw(canvas: Canvas) {
        val r = bounds
        canvas.drawOval(r.left.toFloat(), r.top.toFloat(), r.right.toFloat(), r.bottom.toFloat(), shapePaint)
        // The text is half as high as the shape, centred on both axes.
        textPaint.textSize = minOf(r.width(), r.height()) / 2f
        // Ascent is negative and descent positive, so half their sum is the offset from the
        // baseline to the text's vertical middle, and subtracting it puts that middle on the
        // centre; with ascent -28 and descent 8, the baseline is centreY + 10.
        val baseline = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(text, r.exactCenterX(), baseline, textPaint)
    }

    override fun setAlpha(alpha: Int) {
        shapePaint.alpha = alpha
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        shapePaint.colorFilter = colorFilter
        textPaint.colorFilter = colorFilter
    }

    /**
     * Reported as translucent because the corners outside the oval stay clear and alpha can be
     * lowered.
     */
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth() = width

    override fun getIntrinsicHeight() = height

    /**
     * Collects the look between beginConfig and endConfig; buildRound makes the drawable.
     */
    class Builder(private val context: Context) {
        private var textColor = 0xFFFFFFFF.toInt()
        private var backgroundColor = 0xFF808080.toInt()
        /**
         * -1 means no intrinsic size unless sizePix is called, and the drawable then takes
         * whatever bounds its host gives it.
         */
        private var width = -1
        private var height = -1
        private var bold = false

        /**
         * beginConfig and endConfig change nothing and only return the builder, so calls can be
         * chained.
         */
        fun beginConfig() = this

        fun endConfig() = this

        fun textColorRes(@ColorRes res: Int) = apply { textColor = ContextCompat.getColor(context, res) }

        fun backgroundColorRes(@ColorRes res: Int) = apply { backgroundColor = ContextCompat.getColor(context, res) }

        fun sizePix(width: Int, height: Int) = apply {
            this.width = width
            this.height = height
        }

        fun bold() = apply { bold = true }

        fun buildRound(text: String) = TextDrawable(text, textColor, backgroundColor, width, height, bold)
    }

    companion object {
        @JvmStatic
        fun builder(context: Context) = Builder(context)
    }
}
