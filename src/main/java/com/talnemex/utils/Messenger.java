/*
 * Shows alert dialogs through one shared instance that remembers the last dialog shown and its
 * priority. Callers get a builder from alert(), and its show() first asks
 * dismissCurrentAlertForNew whether the new dialog may replace one still on screen. The new dialog
 * is recorded as the last shown only when it actually appears. A dialog that is still showing
 * keeps its place when its priority is higher or equals the blocker level, and in that case show()
 * returns null.
 */
package com.talnemex.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import java.lang.ref.WeakReference;

/**
 * Represents tool to show messages for user.
 */
public class Messenger {

    public static final int PRIORITY_BLOCKER = 100;
    public static final int PRIORITY_DEFAULT = 0;

    private static Messenger sInstance;

    /**
     * Held weakly, so remembering the last dialog does not stop it from being garbage collected
     * once nothing else refers to it.
     */
    private WeakReference<AlertDialog> mLastShownDialog;
    private int mLastShowDialogPriority;

    public static Messenger getInstance() {
        if (sInstance == null) {
            sInstance = new Messenger();
        }
        return sInstance;
    }

    @NonNull
    public AlertDialog.Builder alert(Context c) {
        return alert(c, PRIORITY_DEFAULT);
    }

    @NonNull
    public AlertDialog.Builder alert(Context c, int priority) {
        return new AlertMessageBuilder(c, priority);
    }

    private boolean dismissCurrentAlertForNew(int priority) {
        boolean result = true;
        if (mLastShownDialog != null) {
            AlertDialog dialog = mLastShownDialog.get();
            if (dialog != null && dialog.isShowing()) {
                // For example, a showing dialog at priority 0 is dismissed for a new one at 0 or
                // 100. A showing dialog at 100 is never replaced, even by another at 100.
                if (mLastShowDialogPriority == PRIORITY_BLOCKER || mLastShowDialogPriority > priority) {
                    result = false;
                } else {
                    dialog.dismiss();
                }
            }
        }
        return result;
    }

    private void onDialogShown(AlertDialog dialog, int priority) {
        mLastShownDialog = new WeakReference<>(dialog);
        mLastShowDialogPriority = priority;
    }

    private final class AlertMessageBuilder extends AlertDialog.Builder {

        private int mAlertPriority;

        public AlertMessageBuilder(Context context, int priority) {
            super(context);
            mAlertPriority = priority;
        }

        @Override
        public AlertDialog show() {
            if (dismissCurrentAlertForNew(mAlertPriority)) {
                AlertDialog dialog = super.show();
                onDialogShown(dialog, mAlertPriority);
                return dialog;
            }
            // A null result means the dialog was refused and nothing was shown.
            return null;
        }
    }
}
