/*
 * Extends the pager tab strip so that its indicator color and full-underline flag can be set from
 * XML attributes. Only the attribute-set constructor reads them; the context-only constructor
 * keeps the parent's defaults.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerTabStrip;
import android.util.AttributeSet;

import com.talnemex.baselib.R;

public class PagerTabStripCustom extends PagerTabStrip {

    public PagerTabStripCustom(Context context) {
        super(context);
    }

    public PagerTabStripCustom(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PagerTabStripCustom, 0, 0);

        try {
            // A value of 0 is the read default, so a color of 0 cannot be applied through this
            // attribute and leaves the parent's indicator color in place.
            int indicatorColor = typedArray.getInt(R.styleable.PagerTabStripCustom_tab_indicator_color, 0);
            if (indicatorColor != 0) {
                setTabIndicatorColor(indicatorColor);
            }

            // When the attribute is absent, the full underline stays on.
            setDrawFullUnderline(typedArray.getBoolean(R.styleable.PagerTabStripCustom_tab_indicator_full_underline, true));

        } finally {
            typedArray.recycle();
        }
    }
}
