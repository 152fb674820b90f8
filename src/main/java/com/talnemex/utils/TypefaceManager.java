/*
 * Resolves typefaces by family name and style, caches them, and applies them to text views. get
 * builds a FontStyle key and returns the cached typeface if there is one. Otherwise it calls
 * innerGet, which uses Typeface.create except for certain sans-serif variants below API 21, where
 * it loads a Roboto .ttf from the app assets. Only non-null results are cached, so a family that
 * fails to load is tried again on the next call.
 */
package com.talnemex.utils;

import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import com.talnemex.baselib.app.ApplicationBase;

import java.util.concurrent.ConcurrentHashMap;

public class TypefaceManager {
    private static final int ROBOTO_REGULAR = 0;
    private static final int ROBOTO_CONDENSED = 1;
    private static final int ROBOTO_CONDENSED_LIGHT = 2;
    private static final int ROBOTO_BLACK = 3;
    private static final int ROBOTO_MEDIUM = 4;
    private static final int ROBOTO_LIGHT = 5;
    private static final int ROBOTO_THIN = 6;
    /**
     * Lookups go through ConcurrentHashMap; two threads that miss the same key may both build the
     * typeface, and the later put wins.
     */
    private static ConcurrentHashMap<FontStyle, Typeface> sTypefaces = new ConcurrentHashMap<>();
    /**
     * Indexed by the ROBOTO_* constants; each entry is ANDed with the requested style to decide
     * whether a style suffix is appended to the asset name.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    private static final int[] TEXTSTYLE_SUPPORT = new int[]{
            ROBOTO_BLACK, //ROBOTO_REGULAR
            ROBOTO_BLACK, //ROBOTO_CONDENSED
            Typeface.ITALIC, //ROBOTO_CONDENSED_LIGHT
            Typeface.ITALIC, //ROBOTO_BLACK
            Typeface.ITALIC, //ROBOTO_MEDIUM
            Typeface.ITALIC, //ROBOTO_LIGHT
            Typeface.ITALIC //ROBOTO_THIN
    };

    public static boolean updateTextViewTypeface(TextView textView, String family){
        // Keeps the view's current style, or NORMAL when the view or its typeface is null.
        return updateTextViewTypeface(textView, family, textView != null && textView.getTypeface() != null ? textView.getTypeface().getStyle() : Typeface.NORMAL);
    }

    public static boolean updateTextViewTypeface(TextView textView, String family, int style){
        if (textView == null) {
            return false;
        }

        boolean result = false;

        Typeface typeface = get(family, style);

        // Returns false when the view is null or nothing resolves, leaving the current typeface
        // unchanged.
        if (typeface != null) {
            textView.setTypeface(typeface);

            result = true;
        }

        return result;
    }

    public static Typeface get(String family) {
        return get(family, Typeface.NORMAL, null);
    }

    public static Typeface get(String family, Typeface defaultValue) {
        return get(family, Typeface.NORMAL, defaultValue);
    }

    public static Typeface get(String family, int style) {
        return get(family, style, null);
    }

    public static Typeface get(String family, int style, Typeface defaultValue) {
        // A null or empty family returns defaultValue without touching the cache.
        if (TextUtils.isEmpty(family)) {
            return defaultValue;
        }

        FontStyle fontStyle = new FontStyle(family, style);

        Typeface typeface = sTypefaces.get(fontStyle);

        if (typeface == null) {
            typeface = innerGet(family, style);

            if (typeface != null) {
                sTypefaces.put(fontStyle, typeface);
            }
        }

        // defaultValue is returned but never cached, so a later call with another default still
        // retries innerGet.
        return typeface != null ? typeface : defaultValue;
    }

    /**
     * Resolves a typeface, loading bundled Roboto assets on platform versions
     * that lack the requested sans-serif variant.
     */
    private static Typeface innerGet(String family, int style){
        if (!family.contains("sans-serif")){
            return Typeface.create(family, style);
        }

        // Takes the asset route only below API 21 and only when both groups hold. For example,
        // sans-serif-thin on API 16 passes the first group because 16 < 17 and the second because
        // of the thin name, so it loads from assets; on API 18 the first group fails and the
        // platform font is used. Names with -black or -medium qualify on every level below 21.
        if (Build.VERSION.SDK_INT < 21 && (Build.VERSION.SDK_INT < 17 ||
                family.contains("-black") || family.contains("-medium") ||
                "sans-serif-condensed-light".equals(family) ) &&
                (Build.VERSION.SDK_INT < 16 || "sans-serif-condensed-light".equals(family) ||
                        family.contains("-black") || family.contains("-medium") ||
                        "sans-serif-thin".equals(family))){
            StringBuilder sb = new StringBuilder();
            sb.append("fonts/Roboto");
            // Condensed families get no hyphen here because Condensed- supplies it, e.g.
            // fonts/RobotoCondensed-Regular.ttf versus fonts/Roboto-Light.ttf.
            if(!family.contains("-condensed")) {
                sb.append('-');
            }

            int robotoType = ROBOTO_REGULAR;
            // The checks run in this order, so a name with both -condensed and -light becomes
            // CONDENSED_LIGHT, and -light wins over -thin, -medium and -black.
            if(family.contains("-condensed")) {
                sb.append("Condensed-");
                if(family.contains("-light")) {
                    sb.append("Light");
                    robotoType = ROBOTO_CONDENSED_LIGHT;
                } else {
                    robotoType = ROBOTO_CONDENSED;
                }
            } else if(family.contains("-light")) {
                sb.append("Light");
                robotoType = ROBOTO_LIGHT;
            } else if(family.contains("-thin")) {
                sb.append("Thin");
                robotoType = ROBOTO_THIN;
            } else if(family.contains("-medium")) {
                sb.append("Medium");
                robotoType = ROBOTO_MEDIUM;
            } else if(family.contains("-black")) {
                sb.append("Black");
                robotoType = ROBOTO_BLACK;
            }

            // Regular is added only for NORMAL on the plain and condensed faces, e.g. sans-serif
            // gives fonts/Roboto-Regular.ttf while sans-serif-light gives fonts/Roboto-Light.ttf.
            // For light with BOLD, the table entry ITALIC (2) ANDed with BOLD (1) is 0, so no
            // suffix is added and the plain Light file is loaded.
            if(style == Typeface.NORMAL && (robotoType == ROBOTO_CONDENSED || robotoType == ROBOTO_REGULAR)) {
                sb.append("Regular");
            } else if(style == Typeface.BOLD_ITALIC && (TEXTSTYLE_SUPPORT[robotoType] & Typeface.BOLD_ITALIC) != 0) {
                sb.append("BoldItalic");
            } else if(style == Typeface.BOLD && (TEXTSTYLE_SUPPORT[robotoType] & Typeface.BOLD) != 0) {
                sb.append("Bold");
            } else if(style == Typeface.ITALIC && (TEXTSTYLE_SUPPORT[robotoType] & Typeface.ITALIC) != 0) {
                sb.append("Italic");
            }

            sb.append(".ttf");

            Typeface baseTypeface = null;
            try {
                baseTypeface = Typeface.createFromAsset(ApplicationBase.getInstance().getAssets(), sb.toString());
            } catch (Exception e) {
                LogTv.e("Error loading typeface " + family + ":" + style + " from " + sb.toString());
            }
            return baseTypeface;
        } else {
            return Typeface.create(family, style);
        }
    }

    /**
     * Cache key whose equals and hashCode cover both family and style; family is non-null because
     * get rejects empty names before building a key.
     */
    private static final class FontStyle {
        private final String family;
        private final int style;

        public FontStyle(String family, int style) {
            this.family = family;
            this.style = style;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            FontStyle fontStyle = (FontStyle) o;

            if (style != fontStyle.style) {
                return false;
            }
            if (!family.equals(fontStyle.family)) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            int result = family.hashCode();
            result = 31 * result + style;
            return result;
        }

        @Override
        public String toString() {
            return "FontStyle{" +
                    "family='" + family + '\'' +
                    ", style=" + style +
                    '}';
        }
    }

}
