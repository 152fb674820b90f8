/*
 * Turns font asset paths into Typeface objects and keeps each one it loads in a static map keyed
 * by path, so later requests reuse it. calculateTypeface reads the path from a view's styled
 * attributes before resolving it. spanWithTypeface wraps text in a FontableSpan, which resolves
 * its font through the same cache.
 */
package com.talnemex.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.talnemex.utils.LogTv;

import java.util.HashMap;

public class FontHelper {
    private static final String TAG = FontHelper.class.getName();
    /**
     * Shared by every caller for the life of the process; nothing here ever removes an entry.
     */
    private static final HashMap<String, Typeface> TYPEFACES = new HashMap<String, Typeface>();

    public static Typeface calculateTypeface(Context context, AttributeSet attrs, int defStyle) {
        // The attribute is looked up in attrs first, then in the defStyle theme attribute, then in
        // the FontableTextViewDefaultStyle style resource.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FontableTextView, defStyle, R.style.FontableTextViewDefaultStyle);
        try {
            String textFont = ta.getString(R.styleable.FontableTextView_text_font_asset);
            return getTypeface(context, textFont);
        } finally {
            // Recycling in finally hands the TypedArray back even if resolving the font throws.
            ta.recycle();
        }
    }

    public static Typeface getTypeface(Context context, String textFont) {
        Typeface result = null;
        // A null path yields null, so the caller keeps its default typeface.
        if (textFont != null) {
            result = TYPEFACES.get(textFont);
            if (result == null) {
                try {
                    result = Typeface.createFromAsset(context.getResources().getAssets(), textFont);
                    TYPEFACES.put(textFont, result);
                } catch (Exception x) {
                    // When a load fails it is logged and null is returned; nothing is cached, so
                    // the next call for that path tries again.
                    LogTv.e(TAG, x);
                }
            }
        }

        return result;
    }

    public static CharSequence spanWithTypeface(Context context, CharSequence string, String font) {
        // Null or empty text comes back as is, with no span attached.
        if (TextUtils.isEmpty(string)) {
            return string;
        }
        SpannableString result = new SpannableString(string);
        // Covers the whole text; EXCLUSIVE_EXCLUSIVE means text inserted later at either edge is
        // left outside the span.
        result.setSpan(new FontableSpan(context, font), 0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }
}
