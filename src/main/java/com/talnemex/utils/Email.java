package com.talnemex.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * An e-mail address as the user typed it, with whether it has the form of one.
 */
public final class Email {
    private static final Email INVALID = new Email("", false);

    private final String mValue;
    private final boolean mValid;

    private Email(String value, boolean valid) {
        mValue = value;
        mValid = valid;
    }

    public static Email getInvalidEmail() {
        return INVALID;
    }

    /**
     * Surrounding spaces are dropped; null or empty text gives the invalid e-mail.
     */
    public static Email parse(String text) {
        // Text of spaces only is not empty here; it trims to nothing, fails the pattern and gives
        // a new invalid Email, not the INVALID instance.
        if (TextUtils.isEmpty(text)) {
            return INVALID;
        }
        final String value = text.trim();
        // The trimmed text is kept even when it fails the pattern.
        return new Email(value, Patterns.EMAIL_ADDRESS.matcher(value).matches());
    }

    public boolean isValid() {
        return mValid;
    }

    public boolean isInValid() {
        return !mValid;
    }

    public String getAsString() {
        return mValue;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
