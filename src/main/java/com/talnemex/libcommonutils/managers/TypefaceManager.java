/*
 * Resolves font family names to Typeface objects and applies them to TextViews, caching each
 * successful result by family and style. Families without "sans-serif" go to Typeface.create. On
 * pre-Lollipop devices some sans-serif variants are instead loaded from bundled Roboto asset files
 * whose path is built from the family name and style. Failed loads are not cached, so they are
 * retried on the next request.
 */
package com.talnemex.libcommonutils.managers;

import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.utils.LogTv;

import java.util.concurrent.ConcurrentHashMap;

public class TypefaceManager {

    private final static int ROBOTO_REGULAR = 0;
    private final static int ROBOTO_CONDENSED = 1;
    private final static int ROBOTO_CONDENSED_LIGHT = 2;
    private final static int ROBOTO_BLACK = 3;
    private final static int ROBOTO_MEDIUM = 4;
    private final static int ROBOTO_LIGHT = 5;
    private final static int ROBOTO_THIN = 6;

    /**
     * Styles each Roboto variant supports, indexed by the ROBOTO_ constants above. The suffix
     * check ANDs the requested style with these flags: BOLD_ITALIC covers both bits, while ITALIC
     * lets BOLD_ITALIC (2 & 3) through but not BOLD (2 & 1 = 0).
     */
    private static final int TEXTSTYLE_SUPPORT[] = new int[]{
            Typeface.BOLD_ITALIC, Typeface.BOLD_ITALIC, Typeface.ITALIC, Typeface.ITALIC, Typeface.ITALIC, Typeface.ITALIC, Typeface.ITALIC
    };

    /**
     * Stores only non-null results, so a family that fails to load is looked up again on every
     * call.
     */
    private static ConcurrentHashMap<FontStyle, Typeface> sTypefaces = new ConcurrentHashMap<>();

    /**
     * Keeps the view's current style, or NORMAL (0) when the view or its typeface is null.
     */
    public static boolean updateTextViewTypeface(TextView textView, String fontfamily) {
        return updateTextViewTypeface(textView, fontfamily, textView != null && textView.getTypeface() != null ? textView.getTypeface().getStyle() : 0);
    }

    /**
     * Returns false for a null view or an unresolvable family, leaving the view's typeface
     * untouched.
     */
    public static boolean updateTextViewTypeface(TextView textView, String fontfamily, int style) {
        if (textView == null) {
            return false;
        }

        Typeface typeface = TypefaceManager.get(fontfamily, style);

        if (typeface != null) {
            textView.setTypeface(typeface);
        }
        return typeface != null;
    }

    public static Typeface get(String family, Typeface defaultValue) {

        return get(family, Typeface.NORMAL, defaultValue);
    }

    public static Typeface get(String family) {
        return get(family, Typeface.NORMAL, null);
    }

    public static Typeface get(String family, int style) {
        return get(family, style, null);
    }

    /**
     * A null or empty family returns defaultValue without touching the cache; FontStyle can
     * therefore assume a non-null family.
     */
    public static Typeface get(String family, int style, Typeface defaultValue) {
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
        return typeface == null ? defaultValue : typeface;
    }

    /**
     * Bundled assets are used only below API 21. Below API 16 this applies to every sans-serif
     * family. On API 16 it applies only to condensed-light, -black, -medium and exactly
     * "sans-serif-thin". On API 17 to 20 it applies only to condensed-light, -black and -medium.
     */
    private static Typeface innerGet(String family, int style) {
        if (!family.contains("sans-serif")) {
            return Typeface.create(family, style);
        }

        boolean robotoOk;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || family.contains("-black") || family.contains("-medium") || "sans-serif-condensed-light".equals(family)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || "sans-serif-condensed-light".equals(family) || family.contains("-black") || family.contains("-medium") || "sans-serif-thin".equals(family)) {
                    robotoOk = true;
                } else {
                    robotoOk = false;
                }
            } else {
                robotoOk = false;
            }
        } else {
            robotoOk = false;
        }

        if (robotoOk) {
            // Example: "sans-serif-condensed" with NORMAL builds
            // "fonts/RobotoCondensed-Regular.ttf". "sans-serif-medium" with BOLD fails the flag
            // check, so no suffix is added and the path is "fonts/Roboto-Medium.ttf".
            StringBuilder builder = new StringBuilder("fonts/Roboto");
            if (!family.contains("-condensed")) {
                builder.append('-');
            }
            int fontType;
            if (family.contains("-condensed")) {
                builder.append("Condensed-");
                if (family.contains("-light")) {
                    builder.append("Light");
                    fontType = ROBOTO_CONDENSED_LIGHT;
                } else {
                    fontType = ROBOTO_CONDENSED;
                }
            } else {
                if (family.contains("-light")) {
                    builder.append("Light");
                    fontType = ROBOTO_LIGHT;
                } else {
                    if (family.contains("-thin")) {
                        builder.append("Thin");
                        fontType = ROBOTO_THIN;
                    } else {
                        if (family.contains("-medium")) {
                            builder.append("Medium");
                            fontType = ROBOTO_MEDIUM;
                        } else {
                            if (family.contains("-black")) {
                                builder.append("Black");
                                fontType = ROBOTO_BLACK;
                            } else {
                                fontType = ROBOTO_REGULAR;
                            }
                        }
                    }
                }
            }
            // The Regular suffix is added only for NORMAL on the regular and condensed variants;
            // the other variants end at their weight name when NORMAL.
            if (style == Typeface.NORMAL && (fontType == ROBOTO_CONDENSED || fontType == ROBOTO_REGULAR)) {
                builder.append("Regular");
            } else if (style == Typeface.BOLD_ITALIC && (TEXTSTYLE_SUPPORT[fontType] & style) != 0) {
                builder.append("BoldItalic");
            } else if (style == Typeface.BOLD && (TEXTSTYLE_SUPPORT[fontType] & style) != 0) {
                builder.append("Bold");
            } else if (style == Typeface.ITALIC && (TEXTSTYLE_SUPPORT[fontType] & style) != 0) {
                builder.append("Italic");
            }
            builder.append(".ttf");

            // A missing asset is logged and null is returned, which get then replaces with
            // defaultValue.
            try {
                return Typeface.createFromAsset(ApplicationBase.getInstance().getAssets(), builder.toString());
            } catch (Exception e) {
                LogTv.e("Error loading typeface " + family + ":" + style + " from " + builder.toString());
            }
            return null;
        } else {
            return Typeface.create(family, style);
        }
    }

    /**
     * Cache key combining family and style; equals and hashCode both use the two fields, so keys
     * with the same pair hit the same entry.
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

            return style == fontStyle.style && family.equals(fontStyle.family);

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
