/*
 * Web view that, when its background is a ColorDrawable, reapplies it through setBackgroundColor,
 * using the color from ApiUtils.getColor with black passed as the fallback.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.talnemex.utils.ApiUtils;

/**
 * Extends {@link android.webkit.WebView}
 *
 */
public class TvWebView extends WebView {

    private static final int DEFAULT_BACK_COLOR = Color.BLACK;

    public TvWebView(Context context) {
        // Passes null attributes, so this constructor also runs initAttr through the two-argument
        // one.
        this(context, null);
    }

    public TvWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr();
    }
    public TvWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr();
    }

    private void initAttr() {
        Drawable background = this.getBackground();
        if(background != null && background instanceof ColorDrawable){
            setBackgroundColor(ApiUtils.getColor((ColorDrawable) background, DEFAULT_BACK_COLOR));
        }
    }
}
