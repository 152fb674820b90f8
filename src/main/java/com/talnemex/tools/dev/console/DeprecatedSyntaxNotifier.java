/*
 * Warns the user that a console command used the deprecated syntax by showing an alert on the last
 * started activity, with the rewritten command in its message.
 */
package com.talnemex.tools.dev.console;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.talnemex.tools.dev.R;
import com.talnemex.utils.lifecycle.LastStartedActivityLink;

public class DeprecatedSyntaxNotifier implements DeprecatedSyntaxHandler {

    @Override
    public void notifyDeprecated(String command) {
        final Activity activity = LastStartedActivityLink.getActivity();

        // With no started activity, or with one that is finishing, nothing is shown and the notice
        // is dropped.
        if (activity != null && !activity.isFinishing()) {
            String message = activity.getString(R.string.debug_tools_deprecated_console_command_message, command);

            new AlertDialog.Builder(activity)
                    .setTitle(R.string.debug_tools_deprecated_console_command_title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();

        }
    }
}
