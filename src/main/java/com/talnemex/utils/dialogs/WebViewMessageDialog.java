/*
 * Shows an HTML message inside a WebView in an AlertDialog, with an optional title, all read from
 * the fragment arguments. onCreateDialog takes the message from MESSAGE or falls back to
 * Intent.EXTRA_TEXT, renders it in the theme's primary text color, then calls onBuildDialog so
 * subclasses can change buttons and cancel behaviour before the dialog is created.
 */
package com.talnemex.utils.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.talnemex.baselib.R;
import com.talnemex.utils.Util;

public class WebViewMessageDialog extends DialogFragment implements DialogInterface.OnClickListener {
    public static final String MESSAGE = "message";
    public static final String TITLE = "title";

    /**
     * A null title is left out of the Bundle, so onCreateDialog reads null and sets no title text.
     */
    public static WebViewMessageDialog newInstance(String message, String title) {
        Bundle args = new Bundle();
        if (title != null) {
            args.putString(TITLE, title);
        }
        args.putString(MESSAGE, message);
        WebViewMessageDialog fragment = new WebViewMessageDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String message = args.getString(MESSAGE);
        // Lets callers supply the message under Intent.EXTRA_TEXT when MESSAGE is missing or
        // empty.
        if (TextUtils.isEmpty(message)) {
            message = args.getString(Intent.EXTRA_TEXT);
        }
        String title = getArguments().getString(TITLE);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.custom_message, null);

        WebView messageView = (WebView) view.findViewById(android.R.id.message);

        // Resolves textColorPrimaryNoDisable from the activity theme so the HTML text matches the
        // dialog; getColor returns -1 when it cannot resolve the attribute.
        final TypedValue typedValue = new TypedValue();
        final int[] attrs = new int[] { android.R.attr.textColorPrimaryNoDisable };
        TypedArray arr = getActivity().obtainStyledAttributes(typedValue.data, attrs);
        int textColor = arr.getColor(0, -1);
        arr.recycle();

        Util.setHtmlAsText(message, messageView, textColor, -1);
        builder.setView(view).setTitle(title);
        onBuildDialog(builder);
        return builder.create();
    }

    /**
     * Runs last, just before create(); by default the dialog can't be cancelled and its only
     * button is a neutral OK that just closes it.
     */
    public void onBuildDialog(AlertDialog.Builder builder) {
        builder.setCancelable(false).setNeutralButton(android.R.string.ok, null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //nothing
    }
}
