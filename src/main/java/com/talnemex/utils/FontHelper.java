/*
 * Resolves font assets to Typeface objects and caches each one by asset path in a static map
 * shared by all callers. calculateTypeface reads the font asset attribute from a view's styled
 * attributes. spanWithTypeface wraps text in a FontableSpan, which resolves its font through the
 * same cache.
 */
package com.talnemex.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.talnemex.baselib.R;

import java.util.HashMap;

public class FontHelper {

    private static final String TAG = FontHelper.class.getName();
    private static final HashMap<String, Typeface> TYPEFACES = new HashMap<>();

    public static Typeface calculateTypeface(Context context, AttributeSet attrs, int
            defStyleAttr) {
        // Falls back to FontableTextViewDefaultStyle when neither the attributes nor the theme
        // attribute set a font; the TypedArray is recycled in finally even if loading fails.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FontableTextView, defStyleAttr, R.style.FontableTextViewDefaultStyle);
        try {
            return getTypeface(context, ta.getString(R.styleable.FontableTextView_text_font_asset));
        } finally {
            ta.recycle();
        }
    }

    public static Typeface getTypeface(final Context context, final String asset) {
        Typeface result = null;
        if (asset != null) {
            result = TYPEFACES.get(asset);
            if (result == null) {
                try {
                    // A failed load is logged and returns null without being cached, so the next
                    // call for that asset tries again.
                    result = Typeface.createFromAsset(context.getResources().getAssets(), asset);
                    TYPEFACES.put(asset, result);
                } catch (Exception e) {
                    LogTv.e(TAG, e);
                }
            }
        }
        return result;
    }

    public static CharSequence spanWithTypeface(Context context, CharSequence text, String typefaceAsset) {
        // Null or empty text is returned unchanged rather than wrapped in a span.
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        final SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new FontableSpan(context, typefaceAsset), 0, spannableString
                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
