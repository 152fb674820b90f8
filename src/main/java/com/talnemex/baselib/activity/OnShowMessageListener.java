package com.talnemex.baselib.activity;

/**
 * Shows a message to the user: a long one as a dialog, a short one as a toast.
 */
public interface OnShowMessageListener {
    /**
     * The caller chooses the form with longMsg.
     */
    void showMessage(String msg, boolean longMsg);
}
