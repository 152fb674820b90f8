/*
 * PagerSlidingTabStrip that applies the typeface FontHelper.calculateTypeface derives from the XML
 * attributes and default style, always with Typeface.BOLD; a null result keeps the strip's
 * default, and the one-argument constructor applies none.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.talnemex.utils.FontHelper;

public class FontablePagerSlidingTabStrip extends PagerSlidingTabStrip {

    public FontablePagerSlidingTabStrip(Context context) {
        super(context);
    }

    public FontablePagerSlidingTabStrip(Context context, AttributeSet attr) {
        super(context, attr);

        Typeface tf = FontHelper.calculateTypeface(context, attr, 0);
        if (tf != null)
            setTypeface(tf, Typeface.BOLD);
    }

    public FontablePagerSlidingTabStrip(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        Typeface tf = FontHelper.calculateTypeface(context, attr, defStyle);
        if (tf != null)
            setTypeface(tf, Typeface.BOLD);
    }
}
