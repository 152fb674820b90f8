/*
 * A text span that resolves its typeface once, when it is built, through FontHelper's cache. It
 * applies that typeface both when text is measured and when it is drawn, so the laid-out widths
 * match the glyphs on screen. If the font could not be loaded, the typeface is null and the paint
 * falls back to its default.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class FontableSpan extends MetricAffectingSpan {
    private Typeface mTypeface;

    public FontableSpan(Context context, String textFont) {
        mTypeface = FontHelper.getTypeface(context, textFont);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(mTypeface);
        // OR keeps the flags the paint already had and adds subpixel positioning.
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(mTypeface);
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
