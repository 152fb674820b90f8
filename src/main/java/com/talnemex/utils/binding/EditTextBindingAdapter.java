/*
 * Data-binding adapters for EditText: twoWayText pushes model text into the field and reads it
 * back as a String on android:textAttrChanged, and onLostFocus calls a callback when a view loses
 * focus.
 */
package com.talnemex.utils.binding;

import android.databinding.BindingAdapter;
import android.databinding.InverseBindingAdapter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class EditTextBindingAdapter {
    public interface OnLostFocus {
        void onLostFocus();
    }

    @BindingAdapter("twoWayText")
    public static void setText(EditText editText, CharSequence text) {
        final CharSequence oldText = editText.getText();
        // The same object, or null against an empty field, counts as no change and is not written
        // back.
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        // Spanned text is compared with equals, so span changes still get written; plain text
        // compares characters only, so "abc" over a field showing "abc" returns early.
        if (text instanceof Spanned) {
            if (text.equals(oldText)) {
                return;
            }
        } else if (!TextUtils.equals(text, oldText)) {
            // do nothing.
        } else {
            return; // Content matches, but spans don't, so we don't bother setting text.
        }

        editText.setText(text);
        // Puts the caret after the new text.
        if (text != null)
            editText.setSelection(editText.getText().length());
    }

    @InverseBindingAdapter(attribute = "twoWayText", event = "android:textAttrChanged")
    public static String getTextString(EditText editText) {
        return editText.getText().toString();
    }

    @BindingAdapter("onLostFocus")
    public static void setTextWatcher(TextView editText, final OnLostFocus listener) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    listener.onLostFocus();
                }
            }
        });
    }
}
