package com.talnemex.tools.dev.menu;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

public class DialogHelper {

    /**
     * Create dialog builder which is themed according to current activity theme
     *
     * @param context  activity context
     * @param layoutId id of dialog contents layout
     * @return dialog builder, with layout set for dialog
     */
    public static AlertDialog.Builder createThemedDialogBuilder(Context context, @LayoutRes int layoutId) {
        return new AlertDialog.Builder(context)
                .setView(inflateDialogView(context, layoutId));
    }

    /**
     * Create context for dialog layout which is themed according to 'alertDialogTheme' in current activity theme
     *
     * @param context activity context
     * @return themed context for custom theme override.
     */
    public static Context createThemedDialogContext(Context context) {
        TypedValue dialogTheme = new TypedValue();
        // true resolves attribute references, so resourceId ends up as the final style.
        if (context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, dialogTheme, true)) {
            return new ContextThemeWrapper(context, dialogTheme.resourceId);
        }

        // fallback - return activity context
        return context;
    }

    /**
     * Inflate to context layout which is themed according to 'alertDialogTheme' in current activity theme
     *
     * @param context  activity context
     * @param layoutId layout id to inflate
     * @return inflated view
     */
    public static View inflateDialogView(Context context, @LayoutRes int layoutId) {
        // A null parent is used because the dialog attaches the view later; root layout params
        // from the XML are ignored.
        return LayoutInflater.from(createThemedDialogContext(context)).inflate(layoutId, null);
    }
}
