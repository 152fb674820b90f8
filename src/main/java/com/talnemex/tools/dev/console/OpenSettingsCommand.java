/*
 * Ignores its argument and opens the system Settings screen from the last started activity with
 * request code 0; with no started activity it only logs the call.
 */
package com.talnemex.tools.dev.console;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.talnemex.utils.LogTv;
import com.talnemex.utils.lifecycle.LastStartedActivityLink;

public class OpenSettingsCommand implements Command {
    @Override
    public void run(String argVal) {
        LogTv.d("OpenSettingsCommand", "run()");
        Activity activity = LastStartedActivityLink.getActivity();
        if (null != activity) {
            LogTv.d("OpenSettingsCommand", "start settings activity");
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
        }
    }
}
