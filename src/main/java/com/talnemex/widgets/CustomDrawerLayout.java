/*
 * Lets a layout attribute set the DrawerLayout scrim color; without scrim_color, DrawerLayout
 * keeps its own scrim.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

import com.talnemex.baselib.R;

public class CustomDrawerLayout extends DrawerLayout {
    public CustomDrawerLayout(Context context) {
        super(context);
    }

    public CustomDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only this constructor and the two-argument one read attributes; the one-argument constructor
     * skips init.
     */
    public CustomDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The -1 default never reaches setScrimColor, because the hasValue check gates the call.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomDrawerLayout);

        try {
            // Color from the layout attributes with whitish default.
            int color = a.getColor(R.styleable.CustomDrawerLayout_scrim_color, -1);

            // Apply the attribute if it's properly set.
            if (a.hasValue(R.styleable.CustomDrawerLayout_scrim_color)) setScrimColor(color);
        } finally {
            a.recycle();
        }
    }
}
