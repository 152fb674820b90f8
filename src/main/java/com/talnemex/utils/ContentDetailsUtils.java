/*
 * Builds "title: value" text with styling, and a null value is shown as an empty string.
 */
package com.talnemex.utils;

import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

public class ContentDetailsUtils {
    public static CharSequence getBoldTitleWithValue(String title, @Nullable String value) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(title)
                .append(": ")
                .append(value != null ? value : "");

        // Only the title characters are bold; the ": " and the value keep the normal style.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), 0);

        return builder;
    }

    public static CharSequence getTitleWithBoldValue(String title, @Nullable String value) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(title)
                .append(": ")
                .append(value != null ? value : "");

        // The span starts after the title and ": ", so for "Year" and "2010" it covers positions 6
        // to 10, which are enlarged by 10% and made bold. With a null value the span is empty.
        builder.setSpan(new RelativeSizeSpan(1.1f), title.length() + 2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), title.length() + 2, builder.length(), 0);

        return builder;
    }
}
