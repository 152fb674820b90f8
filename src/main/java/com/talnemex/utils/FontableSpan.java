/*
 * Applies a cached asset typeface and subpixel text positioning to the spanned text, setting the
 * measuring paint and the drawing paint the same way so measured widths match the drawn text.
 */
package com.talnemex.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class FontableSpan extends MetricAffectingSpan {
    private Typeface mTypeface;

    public FontableSpan(final Context context, final String asset) {
        // Resolved once here; the value is null when the asset could not be loaded.
        mTypeface = FontHelper.getTypeface(context, asset);
    }

    @Override
    public void updateMeasureState(final TextPaint p) {
        p.setTypeface(mTypeface);

        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(final TextPaint tp) {
        tp.setTypeface(mTypeface);

        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
