/*
 * Counts app launches for the vote analyzer: once at construction if the app is already in the
 * foreground, and again on each switch to foreground.
 */
package com.norvolin.tv.vote;

import android.app.Activity;

import com.talnemex.utils.lifecycle.ForegroundBackgroundSwitchHandler;

public class AppLaunchListener extends ForegroundBackgroundSwitchHandler.AbstractCallback {

    public AppLaunchListener() {
        super();
        if (!ForegroundBackgroundSwitchHandler.getInstance().isInBackground()) {
            UserVoteHelper.getInstance().onAppLaunched();
        }
    }

    @Override
    public void onForeground(Activity activity) {
        UserVoteHelper.getInstance().onAppLaunched();
    }
}
