/*
 * Shows broadcast messages as a dialog on the most recently started activity instead of as a
 * toast. It reuses the parent's message extraction and main-thread handler. On the main thread it
 * asks the LastActivityFoundCallback for the last activity and accepts it only if it is a
 * FragmentActivity that is not finishing. A WebViewMessageDialog is then shown through that
 * activity's support fragment manager. BaseSupportActivity instances report whether a fragment
 * transaction is allowed, while other activities are checked for saved state.
 */
package com.talnemex.baselib.recievers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.talnemex.baselib.app.BaseSupportActivity;
import com.talnemex.baselib.app.LastActivityFoundCallback;
import com.talnemex.utils.LogTv;
import com.talnemex.utils.dialogs.WebViewMessageDialog;

public class UserMessageRecieverBase extends MessageRecieverBase {

    private LastActivityFoundCallback mLastActivityCallback;

    public UserMessageRecieverBase(Context context,
            LastActivityFoundCallback callback) {
        super(context);
        mLastActivityCallback = callback;
    }

    /**
     * Returns the last started activity cast to cls, or null when there is none or it has another
     * type, so callers need only one null check.
     */
    protected <T extends Activity> T getLastActivity(Class<T> cls) {
        final Activity activity = mLastActivityCallback.getLastStartedActivity();
        if (activity == null) {
            return null;
        } else if (!cls.isInstance(activity)) {
            LogTv.d(this, " Should implement ", cls.getCanonicalName());
            return null;
        } else {
            return cls.cast(activity);
        }
    }

    /**
     * This replaces the parent's handling entirely, so no toast is shown, and an empty message
     * shows nothing.
     */
    public void onReceive(Context context, Intent intent) {
        final String message = getMessage(intent);
        if (!TextUtils.isEmpty(message)) {
            // The last activity is looked up when the runnable runs, not when the broadcast
            // arrives.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    FragmentActivity fragmentActivity = getLastActivity(FragmentActivity.class);
                    if (fragmentActivity != null && !fragmentActivity.isFinishing()) {

                        if (fragmentActivity instanceof BaseSupportActivity) {
                            showMessageForBaseSupportActivity((BaseSupportActivity) fragmentActivity,
                                    message);
                        } else {
                            showMessageForFragmentActivity(fragmentActivity,
                                    message);
                        }
                    }
                }
            });
        }
    }

    protected void showMessageForBaseSupportActivity(BaseSupportActivity activity, String message) {
        // The dialog is skipped when the activity reports that fragment transactions are not
        // allowed.
        if (activity.isFragmentTransactionAlowed()) {
            FragmentManager manager = activity.getSupportFragmentManager();

            // Both paths use the same tag, which identifies the dialog inside the fragment
            // manager.
            WebViewMessageDialog.newInstance(message, null).show(manager, "tag_custom_message_dialog");
        }
    }

    protected void showMessageForFragmentActivity(FragmentActivity activity, String message) {
        if (!activity.isFinishing()) {
            FragmentManager manager = activity.getSupportFragmentManager();
            // After state is saved, showing the dialog would commit a fragment transaction that
            // throws, so the message is dropped instead.
            if (manager.isStateSaved()) {
                return;
            }

            WebViewMessageDialog.newInstance(message, null).show(manager, "tag_custom_message_dialog");
        }
    }
}
