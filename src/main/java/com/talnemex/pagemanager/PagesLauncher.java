/*
 * Broadcast receiver that forwards each received intent's action and extras to
 * PageManager.showPage against the last started activity; the boolean result is dropped, and null
 * extras are accepted by showPage.
 */
package com.talnemex.pagemanager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talnemex.utils.LogTv;
import com.talnemex.utils.lifecycle.LastStartedActivityLink;

public class PagesLauncher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogTv.d(this, "onReceive");

        final Activity currentActivity = LastStartedActivityLink.getActivity();
        final String action = intent.getAction();
        final Bundle params = intent.getExtras();

        PageManager.getInstance().showPage(currentActivity, action, params);
    }
}
